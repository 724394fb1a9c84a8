package com.alvaza.cookie.board;

class Action {
	public Cookie children = new Cookie();
	public String type;
	public int x, y, z;
	public int extra;
	
	/**
	 * from is copied into the fresh children Cookie; BreakEmitter passes null.
	 */
	public Action(Cookie from, String eventType, int x2, int y2, int zType, int extra) {
		children.copyFrom(from);
		this.type = eventType;
		this.x = x2;
		this.y = y2;
		this.z = zType;
		this.extra = extra;
	}
}
