/*
 * Plain JUnit tests of TicTacToeGame; board() builds a position from a nine-character string read
 * row by row, with '.' for a free square.
 */
package com.evtetec.safetysmart_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class TicTacToeGameTest {

	static TicTacToeGame board(String marks) {
		TicTacToeGame game = new TicTacToeGame();
		for (int i = 0; i < marks.length(); i++) {
			if (marks.charAt(i) != '.') {
				game.setMove(marks.charAt(i), i);
			}
		}
		return game;
	}

	@Test
	public void winnerCodes() {
		// "TPTTPPTTP" has T down column 0, code 2; "T.PTPPP.T" has P on 2-4-6, code 3; "TPTTPPPTT"
		// is full with no line, code 1.
		assertEquals(0, board("TP.......").checkForWinner());
		assertEquals(1, board("TPTTPPPTT").checkForWinner());
		assertEquals(2, board("TPTTPPTTP").checkForWinner());
		assertEquals(3, board("T.PTPPP.T").checkForWinner());
		TicTacToeGame cleared = board("TTT......");
		cleared.clearBoard();
		assertEquals(0, cleared.checkForWinner());
		assertEquals(9, TicTacToeGame.getBOARD_SIZE());
	}

	@Test
	public void winningLineNamesTheCompleteLine() {
		String[] lines = { "PPP......", "...PPP...", "......PPP", "P..P..P..", ".P..P..P.", "..P..P..P",
				"P...P...P", "..P.P.P.." };
		for (int i = 0; i < lines.length; i++) {
			assertEquals(i + 1, board(lines[i]).getWinningLine());
		}
		assertEquals(0, board("TPTTPPPTT").getWinningLine());
	}

	@Test
	public void computerWinsBeforeItBlocksAndBlocksBeforeAnyOtherSquare() {
		// On "PP.TT...." P takes 2 to win though T threatens 5; on "P..TT...." it has no win, so
		// it blocks 5.
		assertEquals(2, board("PP.TT....").getComputerMove());
		assertEquals(5, board("P..TT....").getComputerMove());
		Set<Integer> free = new HashSet<>();
		// Fifty random answers to a lone T on 0 must never pick 0 and must pick more than one
		// square.
		for (int i = 0; i < 50; i++) {
			free.add(board("T........").getComputerMove());
		}
		assertFalse(free.contains(0));
		assertTrue(free.size() > 1);
	}
}
