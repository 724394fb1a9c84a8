/*
 * Draws a single line of text centered on a point with a cached bitmap font. setText rebuilds the
 * glyph layout and font cache only when the text actually changes, and draw reuses that cached
 * layout each frame, shifted by the stored offset.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.graphics.Color;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.assets.AssetProvider;

public class TextLabel  {

	private final com.badlogic.gdx.utils.StringBuilder text = new com.badlogic.gdx.utils.StringBuilder();  
	private com.badlogic.gdx.graphics.g2d.GlyphLayout layout;
	
	private com.badlogic.gdx.graphics.g2d.BitmapFontCache font;
	private float offsetX;
	private float offsetY;

	public TextLabel(TextureBundle b){
		font = new com.badlogic.gdx.graphics.g2d.BitmapFontCache(b.getFont());
		layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();		
	}

	private void updateLayout(){
		layout.setText(font.getFont(), text);					
		font.setText(layout, 0, 0);
	}	

	public void setText(CharSequence t){		
		if(t instanceof com.badlogic.gdx.utils.StringBuilder){
			// Equal text returns early, skipping the relayout.
			if(text.equals(t))return;				
			text.setLength(0);
			text.append((com.badlogic.gdx.utils.StringBuilder)t);
		}else{
			// null is treated as an empty string, which draw then skips.
			if(t == null)t="";
			if(textEquals(t))return;								
			text.setLength(0);
			text.append(t);
		}
		updateLayout();
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Compares lengths first, then characters one by one, so no String is built.
	 */
	public boolean textEquals(CharSequence cs){
		boolean equal = false;
		int n = text.length;
		char[]buffer = text.chars;
		if(n == cs.length()){
			equal = true;
			for(int i = 0; i < n; i++){
				if(buffer[i] != cs.charAt(i)){
					equal = false;
					break;
				}
			}
		}
		return equal;
	}

	public void draw(AssetProvider p, com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float x, float y, Color c){
		if(text.length == 0)return;				
		font.setColors(c);
		
		float w = layout.width;
		float h = layout.height;			
		// Subtracting half the layout size centers the text: width 60 at x 100 starts drawing at x
		// 70 before the offset is added.
		font.setPosition(x-w/2f + getOffsetX(), y-h/2f + getOffsetY());				
		font.draw(batch);		
	}

	public void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;		
	}

}
