/*
 * A widget that renders a text string through a BitmapFontCache and sets its padding to the bounds
 * of the laid-out text. The static factories build labels with margins, a tap listener, and
 * optional backgrounds and colours, mostly through buildLabel. setText and setWrappedText copy new
 * text into a reused buffer and lay it out again only when it differs, so repeating the same text
 * does nothing. The float origin and scale setters are overridden to pin the origin at 1,1. reset
 * drops the cache, and hasLayout then reports false.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.StringBuilder;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.FallbackDrawable;
import com.alvaza.cookie.drawing.SimpleDrawable;
import com.alvaza.cookie.drawing.SwitchDrawable;
import com.alvaza.cookie.game.StateGame;

/**
 * Label to display text, laid out either without wrap or with wrap.
 */
public class TextLabel extends Widget {
  /**
   * Holds the laid-out glyphs; it is set in the constructor and cleared by reset.
   */
  private BitmapFontCache layout;
  /**
   * A libGDX StringBuilder, whose length and chars fields hasText reads directly.
   */
  private final StringBuilder text = new StringBuilder();

  private com.badlogic.gdx.graphics.Color textColor;
  private TextureBundle context;  
  /**
   * Vertical shift added when the text is drawn; the action-label factories set it to -6.
   */
  private float textOffsetY;
  /**
   * When true, getOriginX and getOriginY add the inherited lastX and lastY to the origin; a new
   * label starts with it false.
   */
  private boolean active;

  /**
   * Constructs a font label.
   */
  public TextLabel(TextureBundle context) {  
	  this.context = context;
	  textOffsetY = 0;
	  textColor = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);
	  // The cache is built on the font from the bundle passed to the constructor.
	  layout = new BitmapFontCache(
				 context.getFont());
	  setActive(false);
  }

  /**
   * Creates a font label using the first font.
   */
  public static TextLabel createLabel(AssetProvider assets, String text,
      float offsetX, float offsetY, int origin, float baseX, int icon, TapListener listener) {
	  
	// Uses font 0 and 30-unit margins; baseX reaches the float setOrigin, which this class pins to
	// 1,1, so baseX does not change the result.
	TextLabel label = buildLabel(assets, text, 0, offsetX, offsetY, origin, 30, 30, baseX, baseX, listener);
    // A negative icon id means no image background.
    if (icon >= 0) {
    	label.setBackground(new SimpleDrawable(assets, icon));
    }
    label.setMinWidth(500);
    label.setAlign(18);
    label.layout();
    return label;
  }
  public static TextLabel createScaledLabel(AssetProvider assets, String text,
	      float offsetX, float offsetY, int origin, float baseX, int icon, TapListener listener, float rightScale, float width) {
		  
		// Like createLabel, but the margins come from rightScale and the minimum width is set only
		// when width is positive.
		TextLabel label = buildLabel(assets, text, 0, offsetX, offsetY, origin, rightScale, rightScale, baseX, baseX, listener);
	    if (icon >= 0) {
	    	label.setBackground(new SimpleDrawable(assets, icon));
	    }
	    if (width > 0) {
	   	  label.setMinWidth(width);
	    }
	    label.setAlign(18);
	    label.layout();
	    return label;
	  }

  /**
   * Creates a label with a nine-patch background.
   */
  public static TextLabel createActionLabel(AssetProvider assets, String text, float offsetX,
      float offsetY, int origin, float baseX, int colorId,
      TapListener listener) {
    // Passing -1 skips the image background, since the nine-patch set below replaces it anyway.
    TextLabel label = createLabel(assets, text, offsetX, offsetY, origin, baseX, -1, listener);

    label.setBackground(new SimpleDrawable(new FallbackDrawable(
        assets.getNinePatch(colorId))));
    // Moves the text 6 units down relative to the nine-patch background.
    label.setOffsetY(-6);
    return label;
  }
  
  
  public static TextLabel createScaledActionLabel(AssetProvider assets, String text, float offsetX,
	      float offsetY, int origin, float baseX, int colorId,
	      TapListener listener, float rightScale, float width) {
	    TextLabel label = createScaledLabel(assets, text, offsetX, offsetY, origin, baseX, -1, listener, rightScale, width);

	    label.setBackground(new SimpleDrawable(new FallbackDrawable(
	        assets.getNinePatch(colorId))));
	    label.setOffsetY(-6);
	    return label;
	  }
  
  
  private static TextLabel buildLabel(
	      AssetProvider assets, String text, int font, float offsetX, float offsetY,
		  int origin, float paddingX, float paddingY, float scaleX, float originY,
	      TapListener clickAction) {
	    // The font index selects which bundle from the assets supplies the label's font.
	    com.alvaza.cookie.popup.TextLabel label = new TextLabel(assets.getFont(font));
	    label.setText(text);
	    // The int overload sets the alignment origin and is not pinned here, unlike the float
	    // overload on the next setOrigin call.
	    label.setOrigin(origin);
	    label.setOffset(offsetX, offsetY);
	    label.setOrigin(scaleX, originY);
	    label.setMargins(paddingX, paddingY, paddingX, paddingY);
	    label.setTapListener(clickAction);
	    
	    return label;
	  }
  
	
	
  /**
   * Creates a colored label with the specified font index.
   */
  public static TextLabel createColoredLabel(
	      AssetProvider assets, String text, int font, com.badlogic.gdx.graphics.Color color, float offsetX, float offsetY,
		  int origin, float paddingX, float scaleX, float originY, SwitchDrawable drawable,
	      TapListener clickAction) {
	    // paddingX is passed for both margin axes, so horizontal and vertical margins are equal.
	    com.alvaza.cookie.popup.TextLabel label = buildLabel(assets, text, font, offsetX, offsetY, origin, paddingX, paddingX, scaleX, originY, clickAction);
	    
	   
	    
	    // The drawable may be null, as it is when createIconLabel receives no icon.
	    label.setBackground(drawable);
	    
	    label.setTextColor(color);
	    return label;
	  }

  /**
   * Creates an icon label with unit scale.
   */
  public static com.alvaza.cookie.popup.TextLabel createIconLabelSimple(AssetProvider assets, String text,
      int font, com.badlogic.gdx.graphics.Color color, float offsetX, float offsetY, int origin,
      float padding, Drawable icon) {

    // The scale arguments of 1 match what the origin override enforces anyway.
    return createIconLabel(assets, text, font, color, offsetX, offsetY, origin,
        1, 1, padding, icon);
  }

  /**
   * Creates a label with an icon drawable.
   */
  public static com.alvaza.cookie.popup.TextLabel createIconLabel(AssetProvider assets,
      String text, int font, com.badlogic.gdx.graphics.Color color,  float offsetX, float offsetY, int origin, float baseX, float baseY,
      float padding, Drawable icon) {
    SwitchDrawable drawable = null;
    if (icon != null) {
      drawable = new SwitchDrawable();
      drawable.setPrimary(icon);
    }
    // Icon labels never get a tap listener.
    return createColoredLabel(assets, text, font, color, offsetX, offsetY, origin, padding, baseX,
        baseY, drawable, null);
  }

  @Override
  public float getOriginX() {
    float or = super.getOriginX();
    // lastX is inherited and only counts while the label is active.
    float ls = isActive() ? (lastX) : 0;
    return or + ls;
  }

  @Override
  public float getOriginY() {
    float or = super.getOriginY();
    float ls = isActive() ? (lastY) : 0;
    return or + ls;
  }

  public void setOffsetY(float offset) {
	textOffsetY = offset;
  }

  
  @Override
  protected void drawContent(Camera graphics, SpriteBatch batch, float alpha,
      Rectangle matrix, float x, float y) {
    super.drawContent(graphics, batch, alpha, matrix, x, y);
    // The colour read before drawing is passed back afterwards, so textColor applies only to this
    // draw.
    BitmapFontCache render = layout;
    com.badlogic.gdx.graphics.Color lc = render.getColor();
    render.setColors(textColor);
    // The text is placed at the margin corner and raised or lowered by textOffsetY.
    render.setPosition(getMarginLeft() + x, getMarginBottom() + textOffsetY + y);
    render.draw(batch);
    render.setColor(lc);
  }

  /**
   * Updates the label text and resizes the container to fit the text.
   */
  public void setText(CharSequence value) {
    // StringBuilder input is compared with equals, and other input is compared character by
    // character through hasText; either way, an unchanged text returns before any relayout.
    if (value instanceof StringBuilder) {
      StringBuilder cb = (StringBuilder) value;
      if (text.equals(cb)) {
        return;
      }
      text.setLength(0);
      text.append(cb);
    } else {
      // Null is treated as empty, so setting null on an empty label changes nothing.
      if (value == null) {
        value = "";
      }
      if (hasText(value)) {
        return;
      }
      text.setLength(0);
      text.append(value);
    }
    // Lays the text out unwrapped at the origin, and its bounds become the padding.
    GlyphLayout bounds = layout.setText(text, 0, 0);
    setPadX(bounds.width);
    setPadY(bounds.height);
    updateLayout();
  }

  /**
   * Updates the label text for wrapped text of the specified width.
   */
  public void setWrappedText(CharSequence value, float width, boolean centerY) {
    if (value instanceof StringBuilder) {
      StringBuilder cb = (StringBuilder) value;
      if (text.equals(cb)) {
        return;
      }
      text.setLength(0);
      text.append(cb);
    } else {
      if (value == null) {
        value = "";
      }
      if (hasText(value)) {
        return;
      }
      text.setLength(0);
      text.append(value);
    }
    // The fifth argument to setText is libGDX's horizontal alignment with wrapping on: 1 centres
    // each line within width and 8 aligns lines to the left.
    int pad = 8;
    int vertical = centerY ? 1 : pad;
    GlyphLayout bounds = layout.setText(
        text, 0, 0, width, vertical, true);
    setPadX(bounds.width);
    setPadY(bounds.height);
    updateLayout();
  }

  @Override
  protected float getDragThreshold() {
    // A drag only counts after moving half a board cell.
    return StateGame.cellSize() / 2f;
  }

  @Override
  public void setOrigin(float x, float y) {
    // The arguments are ignored, so every float origin request, including scale from buildLabel
    // and setScale, yields 1,1.
    super.setOrigin(1, 1);
  }
  public void setTextColor(com.badlogic.gdx.graphics.Color textColor) {
	this.textColor = textColor;
  }
  public void setActive(boolean active) {
		this.active = active;
  }
  public boolean isActive() {
		return active;
  }
  /**
   * Different lengths fail at once; equal lengths are compared position by position, so a buffer
   * of abc against abd fails at index 2.
   */
  public boolean hasText(CharSequence seq) {
    int count0 = text.length;
    char[] array0 = text.chars;
    if (count0 == seq.length()) {
      for (int i = 0; i < count0; i++) {
        if (array0[i] != seq.charAt(i)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  @Override
  public void reset() {
    super.reset();

    // After reset, hasLayout returns false.
    if (layout != null) {
    	layout = null;
    }
    // Clearing the buffer means the next setText with non-empty text is treated as a change.
    text.setLength(0);
  }

  /**
   * The scale is the origin, as in buildLabel; the overrides below keep it at 1.
   */
  public void setScale(float scaleX, float scaleY) {
    setOrigin(scaleX, scaleY);
  }

  public boolean hasLayout() {
    return layout != null;
  }

  @Override
  public void setOriginX(float originX) {
    // The argument is ignored and the X origin stays 1.
    super.setOriginX(1);
  }

  @Override
  public void setOriginY(float originY) {
    // The argument is ignored and the Y origin stays 1.
    super.setOriginY(1);
  }
}
