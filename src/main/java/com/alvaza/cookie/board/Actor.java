/*
 * Holds the drawable state of a board piece (position, size, origin, scale, rotation, z-order,
 * tint and visibility) as plain fields, and reacts to tween engine callbacks. ActorAccessor reads
 * and writes these fields while tweens run, and onEvent turns callback types into a visibility
 * change or into the onNotify hook that subclasses such as Cookie can override.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.graphics.Color;

public class Actor implements aurelienribon.tweenengine.TweenCallback {
        
	/**
	 * scaleX and scaleY are not set by the constructor, so they stay 0 until a caller or copyFrom
	 * assigns them.
	 */
	private float 
		x, y, 
		originX, originY, 
		scaleX, scaleY, 
		rotation, 
		width, height;
	
	private int zIndex;
	private boolean visible;
	
	private Color color;
	
    public Actor () {
	    // Copies Color.WHITE so tinting this actor leaves the static color unchanged.
	    color = new Color(Color.WHITE);
	    setOrigin(1.f, 1.f);
	    setRotation(0.f);
	    // Actors start hidden; event 8 in onEvent makes them visible.
	    setVisible(false);
    }
    
    public float getY() {
    	return y;
    }
    public float getWidth() {
    	return width;
    }
    public float getHeight() {
    	return height;
    }
    public float getOriginX() {
    	return originX;
    }
    public float getOriginY() {
    	return originY;
    }
    public float getRotation() {
    	return rotation;
    }
    public int getZIndex() {
    	return zIndex;
    }
    public Color getColor() {
    	return color;
    }
    public float getScaleX() {
    	return scaleX;
    }
    public float getScaleY() {
    	return scaleY;
    }
    
	public void setPosition(float x, float y) {
        setPositionX(x);
        setPositionY(y);
    }
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween source) {
		if (type == 8) {
            setVisible(true);
		}
        else if (type == 2) {
        	onNotify();
        }
	}

	/**
	 * Copies the four channels into the actor's own Color instead of keeping the argument, so the
	 * object returned by getColor stays the one that tweens mutate; null leaves the tint as it
	 * was.
	 */
	public void setColor(Color color) {
        if (color == null) return;
        this.color.a = color.a;        
        this.color.r = color.r;
        this.color.g = color.g;
        this.color.b = color.b;
    }
	
	/**
	 * Copies every field by value, color channels included through setColor, so later tints on
	 * either actor do not affect the other.
	 */
	public void copyFrom(Actor actor){
		setPositionX(actor.getX());
		setPositionY(actor.getY());
		setZIndex(actor.getZIndex());
		setWidth(actor.getWidth());
		setHeight(actor.getHeight());
		setOrigin(actor.getOriginX(), actor.getOriginY());
		setScaleX(actor.getScaleX());
		setScaleY(actor.getScaleY());
		setRotation(actor.getRotation());
		setColor(actor.getColor());
		setVisible(actor.isVisible());
	}
	
	public boolean isVisible() { return visible; }
	
	public void setOrigin(float originX, float originY) {
        setOriginX(originX);
        setOriginY(originY);
    }

	public void setPositionX(float x) {
    	this.x = x;    	
    }

	public void setPositionY(float y) {
    	this.y = y;    	
    }

	public void setVisible(boolean visible) {
    	this.visible = visible;    	
    }

	public void setWidth(float width) {
    	this.width = width;    	
    }

	public void setHeight(float height) {
    	this.height = height;    	
    }

	public void setOriginX(float originX) {
    	this.originX = originX;    	
    }

	public void setOriginY(float originY) {
    	this.originY = originY;    	
    }

	public void setRotation(float rotation) {
    	this.rotation = rotation;    	
    }

	public void setScaleX(float scaleX) {
    	this.scaleX = scaleX;    	
    }

	public void setZIndex(int zIndex) {
    	this.zIndex = zIndex;
    }

	public void setScaleY(float scaleY) {
    	this.scaleY = scaleY;    	
    }

	/**
	 * Called from onEvent for type 2; override it to react to that callback.
	 */
	protected void onNotify() {		
	}

	public float getX() {		
		return x;
	}
			
}
