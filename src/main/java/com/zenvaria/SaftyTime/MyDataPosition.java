/*
 * Holds one drawn day: its number, grid column and row indexes, and phase code.
 */
package com.zenvaria.SaftyTime;

public class MyDataPosition {
	public int data;
	public int x;
	public int y;
	public int color;

	public MyDataPosition() {
		super();
	}

	public MyDataPosition(int data, int x, int y, int color) {
		super();
		this.data = data;
		this.x = x;
		this.y = y;
		this.color = color;
	}

}
