/*
 * Checks what the two-month view draws by recording each drawText call as text@x,y#colour, in call
 * order. Expected entries are two month titles, then fourteen weekday labels, then one number per
 * day. The indexes used below therefore depend on the view drawing in exactly that order.
 */
package com.zenvaria.SaftyTime;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyViewTest {

	@Test
	public void drawsTitlesWeekdaysAndEachDayInItsColumnInItsPhaseColour() {
		final List<String> drawn = new ArrayList<String>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text + "@" + (int) x + "," + (int) y + "#" + Integer.toHexString(paint.getColor()));
			}
		};
		MyView view = new MyView(RuntimeEnvironment.getApplication());
		// The arguments follow the same cycle, period, year, month, day order as the expected
		// phases below.
		view.setSthDays(28, 5, 2026, 12, 10);
		view.onDraw(canvas);

		String black = Integer.toHexString(Color.BLACK);
		assertEquals("2026年12月@30,25#" + black, drawn.get(0));
		assertEquals("2027年1月@190,25#" + black, drawn.get(1));
		assertEquals("日@5,50#" + black, drawn.get(2));
		assertEquals("六@275,50#" + black, drawn.get(15));

		// Columns are 20 pixels apart, and January's seven begin 150 pixels further right, at 155.
		int[] x = { 5, 25, 45, 65, 85, 105, 125, 155, 175, 195, 215, 235, 255, 275 };
		// Phases 0, 1 and 2 draw green, yellow and red text.
		int[] colours = { Color.GREEN, Color.YELLOW, Color.RED };
		int[] phases = CalendarUtils.jisuan(2026, 12, 10, 28, 5);
		// 1 December 2026 is a Tuesday; January goes on from Friday, shifted seven columns.
		for (int i = 0; i < phases.length; i++) {
			boolean december = i < 31;
			// 1 December is slot 2, so 31 December lands at slot 32: row 4, column 4, which is x
			// 85 and y 50 + 20 * 5 = 150.
			int slot = december ? 2 + i : 5 + i - 31;
			String expected = (december ? i + 1 : i - 30) + "@" + x[slot % 7 + (december ? 0 : 7)] + ","
					+ (50 + 20 * (1 + slot / 7)) + "#" + Integer.toHexString(colours[phases[i]]);
			assertEquals(expected, drawn.get(16 + i));
		}
	}
}
