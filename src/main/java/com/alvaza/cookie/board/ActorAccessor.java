/*
 * Lets the tween engine animate Actor properties. getValues copies the current values of one
 * property group into the engine's array and reports how many it filled, and setValues writes
 * interpolated values back through the actor's setters or straight into its Color. The Object
 * overloads only cast and delegate to the Actor versions.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.graphics.Color;

public class ActorAccessor implements aurelienribon.tweenengine.TweenAccessor {

    // tween types: 1 position, 2 center, 3 origin, 4 rotation, 5 opacity, 6 z-index, 7 tint, 8 scale
    public int getValues (Actor target, int tweenType, float[] returnValues) {
        // Returns the number of slots the engine should tween: 2 by default, 1 for rotation,
        // opacity and z-index, 3 for tint, and -1 for an unknown type.
        int returnValuesSize = 2;
        switch (tweenType) {
            case 1:
            	returnValues[0] = target.getX();
            	returnValues[1] = target.getY();
                break;

            case 2:
            	// Center is derived from the corner: x 10 with width 40 gives center x 30.
            	returnValues[0] = target.getX()+target.getWidth()/2;
            	returnValues[1] = target.getY()+target.getHeight()/2;
                break;

            case 3:
            	returnValues[0] = target.getOriginX();
            	returnValues[1] = target.getOriginY();
                break;

            case 4:
            	returnValues[0] = target.getRotation();
                returnValuesSize = 1;
                break;

            case 5:
            	returnValues[0] = target.getColor().a;
                returnValuesSize = 1;
                break;

            case 6:
            	// The int z-index is widened to float so it can be tweened.
            	returnValues[0] = target.getZIndex();
                returnValuesSize = 1;
                break;
                
            case 7:
            	returnValues[0] = target.getColor().r;
            	returnValues[1] = target.getColor().g;
            	returnValues[2] = target.getColor().b;
            	returnValues[3] = target.getColor().a;
                returnValuesSize = 3;
                break;

            case 8:
            	returnValues[0] = target.getScaleX();
            	returnValues[1] = target.getScaleY();
                break;

            default:
                assert false;
                returnValuesSize = -1;
        }
        return returnValuesSize;
    }

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        return getValues((Actor) target, tweenType, returnValues);
    }

    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
            	target.setPosition(newValues[0], newValues[1]);
                break;

            case 2:
            	// Inverse of the getValues center case: center x 30 with width 40 puts the corner
            	// back at x 10.
            	target.setPosition(newValues[0]-target.getWidth()/2, newValues[1]-target.getHeight()/2);
                break;

            case 3:
            	target.setOrigin(newValues[0], newValues[1]);
                break;

            case 4:
            	target.setRotation(newValues[0]);
                break;

            case 5:{
            		Color c = target.getColor();
            		// Only alpha changes, and the actor's own Color is edited in place, so no
            		// setter call is needed.
            		c.set(c.r, c.g, c.b, newValues[0]);
            	}
                break;

            case 6:
            	// The cast truncates, so an interpolated 2.7 becomes z-index 2.
            	target.setZIndex((int)newValues[0]);
                break;

            case 7:{
            		Color c = target.getColor();
            		// Alpha is kept from the current color, so tint and opacity tweens can run on
            		// the same actor without overwriting each other.
            		c.set(newValues[0], newValues[1], newValues[2], c.a);
            		target.setColor(c);
            	}
                break;

            case 8:
            	target.setScaleX(newValues[0]);
            	target.setScaleY(newValues[1]);
                break;

            default:
                assert false;
        }
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        setValues((Actor) target, tweenType, newValues);
    }
	
}
