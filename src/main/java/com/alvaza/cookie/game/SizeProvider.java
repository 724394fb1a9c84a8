/*
 * Supplies anchor coordinates from the game state's board, with Y from boardMin and X from boardX,
 * read again on every call.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.Ranged;

class SizeProvider implements Ranged {
	  final StateGame owner;

	  SizeProvider(StateGame owner) {

	    this.owner = owner;
	  }
	  @Override
	  public float getAnchorY() {
	    return owner.boardMin();
	  }
	  @Override
	  public float getAnchorX() {
	    return owner.boardX();
	  }
	}
