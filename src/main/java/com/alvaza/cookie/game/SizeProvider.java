package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.Ranged;

class SizeProvider implements Ranged {
	  final StateGame owner;

	  SizeProvider(StateGame owner) {

	    this.owner = owner;
	  }
	  @Override
	  public float getMinValue() {
	    return owner.boardMin();
	  }
	  @Override
	  public float getMaxValue() {
	    return owner.boardX();
	  }
	}
