/*
 * Tests ImageList, which cuts a strip image into equal cells, and ImageAnimator, which shows those
 * cells in turn on a label. Cells are told apart by color: each is painted onto a blank ten-pixel
 * canvas and its center pixel read.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

public class ImageListTest {

	static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	/** A strip of four 10 x 10 cells, one color each. */
	static ImageList strip() {
		// Forty by ten pixels with ten-pixel cells gives four cells in one row, the count the test
		// expects the list to find.
		BufferedImage image = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		for (int i = 0; i < COLORS.length; i++) {
			g.setColor(COLORS[i]);
			g.fillRect(i * 10, 0, 10, 10);
		}
		return new ImageList(image);
	}

	static Color colorOf(Icon icon) {
		BufferedImage canvas = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(null, canvas.getGraphics(), 0, 0);
		return new Color(canvas.getRGB(5, 5));
	}

	@Test
	public void cellsByIndexAndPosition() {
		ImageList list = strip();
		assertEquals(4, list.getCount());
		Image cell = list.getImage(2);
		assertEquals(10, cell.getWidth(null));
		assertEquals(Color.BLUE, new Color(((BufferedImage)cell).getRGB(5, 5)));
		// The first argument is the column and the second the row, so getIcon(1, 0) and index 1
		// name the same cell, and column 4 or row 1 lie outside the grid.
		assertEquals(Color.GREEN, colorOf(list.getIcon(1, 0)));
		assertEquals(Color.YELLOW, colorOf(list.getIcon(3)));
		try {
			list.getIcon(4, 0);
			fail("gave a cell outside the grid");
		} catch (IndexOutOfBoundsException expected) {
		}
		try {
			list.getImage(0, 1);
			fail("gave a cell outside the grid");
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void animatorShowsTheCellsInTurnUntilStopped() throws Exception {
		JLabel label = new JLabel();
		ImageAnimator animator = new ImageAnimator(label, strip());
		// The first cell is shown as soon as the animator is built.
		assertEquals(Color.RED, colorOf(label.getIcon()));
		animator.setSwitchTime(300);
		Color shownNext = Color.RED;
		// Polls for up to five seconds until the icon leaves the first cell, so a slow machine
		// does not fail on timing.
		for (long end = System.currentTimeMillis() + 5000;
				shownNext.equals(Color.RED) && System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
			shownNext = colorOf(label.getIcon());
		}
		assertEquals(Color.GREEN, shownNext);

		// After setOffset(3) and stop(), the label shows the last cell and keeps the same icon
		// object for longer than one switch period.
		animator.setOffset(3);
		animator.stop();
		Icon shown = label.getIcon();
		assertEquals(Color.YELLOW, colorOf(shown));
		Thread.sleep(400);
		assertSame(shown, label.getIcon());
	}
}
