/*
 * Keeps five level indices around the current one: slots 0 and 4 hold the nearest unsolved level
 * before and after, slots 1 and 3 the direct neighbours, and 1001 marks no level.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class HintQueue {

	private int[] slots;
	private int size = 5;
	private GameContext controller;
	private int maxUsed = 3;
	
	final int sentinel = 1001;

	public HintQueue(GameContext ctrl) {
		slots = new int[size];
		this.controller = ctrl;
	}

	private void setSlot(int requestedSlot, int requestedValue) {
		if (requestedValue < 0) {
			requestedValue = sentinel;
		}
		int value = requestedValue;
		if (requestedValue >= GameSettings.levelCount) {
			value = sentinel;
		}
		int slot = requestedSlot;
		if (slot < 0) {
			slot = 0;
		}
		if (slot > size) {
			slot = size;
		}
		slots[slot] = value;
	}

	public int getSlot(int slot) {
		if (slot != sentinel) {
			int level = slots[slot];
			if (level < 0) {
				level = sentinel;
			} if (level < 150) {
				return level;
			} else  {
				return sentinel;
			}
		} else {
			return sentinel;
		}
	}

	/**
	 * Does nothing while the context has no levelController yet; slot 2 is never written and keeps
	 * its initial 0. At levelIndex 0, slot 1 gets -1, stored as 1001.
	 */
	public void refresh(int levelIndex) {
		if (controller.levelController != null) {
			setSlot(0, controller.levelController.findPrevUnsolved(levelIndex - 2));
			setSlot(1, levelIndex - 1);
			setSlot(3, levelIndex + 1);
			setSlot(4, controller.levelController.findNextUnsolved(levelIndex + 2));
		}

	}

}
