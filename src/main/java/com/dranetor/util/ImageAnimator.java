package com.dranetor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * An ImageAnimator can be used to display the frames of an animation in a JLabel.
 * It reads one frame out of the images in a (horizontal or vertical) ImageList
 * each time the switch time (1000 milliseconds by default) elapses.
 */

public class ImageAnimator {
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
 	 * The JLabel the animation gets drawn onto.
 	 */
	private JLabel fLabel;

	/**
	 * The image list containing the image.
	 */
	private ImageList fImageList;

	/**
	 * The offset into the image list where the animation starts
	 */
	private int fOffset;

	/**
	 * The number of animation stages
	 */
	private int fCount;

	/**
	 * The current animation stage index
	 */
	private int fIndex;

	/**
	 * The timer that triggers the animation changes
	 */
	private Timer fTimer;

	/**
	 * Construct an ImageAnimator to animate the given images list.
	 * The animation starts at the first image in the list.
	 */
	public ImageAnimator(JLabel aLabel, ImageList anImageList) {
		// This animates every cell of the list, starting at cell 0.
		this(aLabel, anImageList, 0, anImageList.getCount());
	}

	/**
	 * Construct an ImageAnimator to animate the given number of images.
	 * The animation starts at the image referred to by anOffset.
	 */
	public ImageAnimator(JLabel aLabel, ImageList anImageList, int anOffset, int aCount) {
		fLabel = aLabel;
		fImageList = anImageList;
		fOffset = anOffset;
		fCount = aCount;
		fIndex = 0;
		// The first frame is shown at once, so the label does not stay blank for the first timer
		// interval.
		changeImage();
		fTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing's Timer fires on the event dispatch thread, so setting the icon here needs
				// no extra synchronization.
				changeImage();
			}
		});
		fTimer.start();
	}

	/**
	 * Stop this ImageAnimator
	 */
	public void stop() {
		// After stop() the timer is gone, so resume() and setSwitchTime() do nothing and
		// getSwitchTime() returns 0.
		if (fTimer != null) {
			fTimer.stop();
			fTimer = null;
		}
	}

	/**
	 * Suspend this ImageAnimator until resume is called.
	 */
	public void suspend() {
		if (fTimer != null)
			fTimer.stop();
	}

	/**
	 * Resume this ImageAnimator
	 */
	public void resume() {
		if (fTimer != null)
			fTimer.start();
	}

	/**
	 * Set the list offset where the animation is started.
	 */
	public void setOffset(int anOffset) {
		// Suspending prevents a tick from firing between the offset and index updates; a suspended
		// animator stays suspended.
		boolean isRunning = fTimer != null && fTimer.isRunning();
		suspend();
		fOffset = anOffset;
		fIndex = 0;
		changeImage();
		if (isRunning)
			resume();
	}

	/**
	 * Return the switch time in milliseconds (the time between image changes)
	 */
	public int getSwitchTime() {
		return (fTimer != null) ? fTimer.getDelay() : 0;
	}

	/**
	 * Set the switch time in milliseconds (the time between image changes)
	 */
	public void setSwitchTime(int aTime) {
		if (fTimer != null)
			fTimer.setDelay(aTime);
	}

	/**
	 * Change to the next image.
	 */
	private void changeImage() {
		// fCount must be nonzero. For example, with offset 4, count 3 and index 5, the shown cell
		// is 4 + 2 = 6.
		fLabel.setIcon(fImageList.getIcon(fOffset + (fIndex % fCount)));
		fIndex++;
	}

}
