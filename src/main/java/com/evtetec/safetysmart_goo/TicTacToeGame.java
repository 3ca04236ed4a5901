package com.evtetec.safetysmart_goo;

import java.util.Arrays;
import java.util.Random;

/**
 * The tic-tac-toe board and its rules. Squares 0-8 run row by row. 'T' is the first player and
 * 'P' the second player or the computer.
 */
public class TicTacToeGame {

	private static final int BOARD_SIZE = 9;
	private static final char OPEN_SPOT = ' ';
	/**
	 * The eight lines in the order that getWinningLine() numbers them from 1: rows, columns,
	 * diagonals.
	 */
	private static final int[][] LINES = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 },
			{ 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };

	private final char[] mBoard = new char[BOARD_SIZE];
	private final Random mRand = new Random();

	public TicTacToeGame() {
		clearBoard();
	}

	public static int getBOARD_SIZE() {
		return BOARD_SIZE;
	}

	public void clearBoard() {
		Arrays.fill(mBoard, OPEN_SPOT);
	}

	public void setMove(char player, int location) {
		mBoard[location] = player;
	}

	/** 0 while play goes on, 1 for a tie, 2 when 'T' has a line, 3 when 'P' has one. */
	public int checkForWinner() {
		int line = getWinningLine();
		if (line != 0) {
			return mBoard[LINES[line - 1][0]] == 'T' ? 2 : 3;
		}
		for (char square : mBoard) {
			if (square == OPEN_SPOT) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * A free square for 'P': one that wins for 'P' if there is one, else one that blocks 'T', else
	 * a random free square. The move is not placed; the caller calls setMove.
	 */
	public int getComputerMove() {
		int move = winningSquare('P', 3);
		if (move < 0) {
			move = winningSquare('T', 2);
		}
		while (move < 0) {
			int square = mRand.nextInt(BOARD_SIZE);
			if (mBoard[square] == OPEN_SPOT) {
				move = square;
			}
		}
		return move;
	}

	/** The first free square that would give the player a line (winner code), or -1. */
	private int winningSquare(char player, int winner) {
		for (int i = 0; i < BOARD_SIZE; i++) {
			if (mBoard[i] == OPEN_SPOT) {
				mBoard[i] = player;
				boolean wins = checkForWinner() == winner;
				mBoard[i] = OPEN_SPOT;
				if (wins) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The line that is complete: 1 to 3 the rows, 4 to 6 the columns, 7 the diagonal 0-4-8, 8 the
	 * diagonal 2-4-6, 0 for none.
	 */
	public int getWinningLine() {
		for (int i = 0; i < LINES.length; i++) {
			char first = mBoard[LINES[i][0]];
			if (first != OPEN_SPOT && first == mBoard[LINES[i][1]] && first == mBoard[LINES[i][2]]) {
				return i + 1;
			}
		}
		return 0;
	}
}
