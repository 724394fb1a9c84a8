/*
 * On tap, runs the owner's exit preparation and then leaves its game state, saving under the
 * stored label; when the owner has no game state, the tap does nothing.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

public class PlayAction implements TapListener {

	private String label;
	
	
	final BaseState owner;
	
	public PlayAction(BaseState owner, String label){
		this.owner = owner;
		this.label = label;
	}
	
  @Override
  public void onTap(Widget source) {
   if(owner.stateGame != null){
	   owner.prepareExit();
	   
	   
	   owner.stateGame.leaveWithSave(label);
   }
  }
}
