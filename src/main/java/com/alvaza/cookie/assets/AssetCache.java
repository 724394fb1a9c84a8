/*
 * Caches libGDX atlases, atlas regions, nine-patches, one background texture with its sprite,
 * fonts, sounds and music in fixed arrays indexed by integer id. Each load method fills an empty
 * slot once and leaves a filled slot alone. Each getter returns its slot as it is, so an id that
 * was never loaded gives null. Regions and nine-patches are cut from atlases, so their atlas has
 * to be loaded before them, and unloadAtlas clears the pieces taken from an atlas before it
 * disposes that atlas. dispose drops every derived piece and releases every owned resource, after
 * which loading can start over.
 */
package com.alvaza.cookie.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.game.BaseState;

public class AssetCache implements Disposable, AssetProvider {

    /**
     * Slot i of atlases holds the atlas named AssetNames.ATLASES[i]. Slots in regions, ninePatches
     * and fonts match the same positions in REGIONS, NINE_PATCHES and FONTS.
     */
    private TextureAtlas[] atlases = new TextureAtlas[AssetNames.ATLASES.length];
    private AtlasRegion[] regions = new AtlasRegion[AssetNames.REGIONS.length];
    private NinePatch[] ninePatches = new NinePatch[AssetNames.NINE_PATCHES.length];
    /**
     * The sprite and texture arrays each have one slot, so 0 is the only valid index;
     * toggleBackground keeps the background texture in it, and createSprite(0, 0) wraps that
     * texture.
     */
    private TextureRegion[] sprites = new TextureRegion[1];
    private Texture[] textures = new Texture[1];
    private TextureBundle[] fonts = new TextureBundle[AssetNames.FONTS.length];

    /**
     * The sound and music arrays have fixed sizes of 24 and 2, so any id passed in must stay below
     * those counts.
     */
    private Sound[] sounds = new Sound[24];
    private Music[] music = new Music[2];

    /**
     * Calls dispose() on each non-null element, then empties every slot so a later load recreates it.
     */
    private void disposeAll(Disposable[] objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    objects[i].dispose();
                }
                objects[i] = null;
            }
        }
    }
    /**
     * Only drops references. Regions, nine-patches and sprites are views on atlas and texture
     * images and hold no resource of their own; those images are released when disposeAll runs on
     * atlases and textures.
     */
    private void clearArray(Object[] objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    objects[i] = null;
                }
                objects[i] = null;
            }
        }
    }

    /**
     * atlasStart and atlasEnd give the half-open block [start, end) of REGIONS that is cut from an
     * atlas. The blocks run on with no gap: atlas 0 is 0-74, 1 is 75-82, 2 is 83-110, 6 is 111, 4
     * is 112-133 and 5 is 134-210. Any other id, 3 included, gets -1 from both methods.
     */
    private int atlasStart(int id) {
        int start = -1;
        switch(id) {
            case 0: start = 0; break;
            case 1: start = 75; break;
            case 2: start = 83; break;
            case 4: start = 112; break;
            case 5: start = 134; break;
            case 6: start = 111; break;
        }
        return start;
    }

    private int atlasEnd(int id) {
        int end = -1;
        switch(id) {
            case 0: end = 75; break;
            case 1: end = 83; break;
            case 2: end = 111; break;
            case 4: end = 134; break;
            case 5: end = 211; break;
            case 6: end = 112; break;
        }
        return end;
    }
    /**
     * Only empties the slot; the texture behind it stays loaded, and the next createSprite call
     * builds a new region from it.
     */
    public void releaseSprite(int i) {
        sprites[i] = null;
    }
    
    /**
     * The name is REGIONS[i] for atlas ids 0, 1, 2, 4, 5 and 6, and null for any other id. The
     * index is not checked against that atlas's block.
     */
    public void loadBlock(int i, int atlas) {
             loadAtlasRegion(i, atlas == 0 || atlas == 1 || atlas == 4 || atlas == 2 || atlas == 5 || atlas == 6 ? AssetNames.REGIONS[i] : null, atlas);
    }
    /**
     * The first texture loaded into a slot stays; a later call with another name changes nothing
     * while the slot is filled.
     */
    public void loadTexture(int i, String name) {
        if (textures[i] == null) {
            textures[i] = new Texture(name);
        }
    }
    /**
     * atlases[atlas] must already be loaded, because findRegion is called on it. A missing region
     * is logged and its slot stays null, so a later call tries again. A found region is flipped
     * vertically once, when it is first stored.
     */
    public void loadAtlasRegion(int i, String name, int atlas) {
        if (regions[i] == null) {
            regions[i] = atlases[atlas].findRegion(name);
            if (regions[i] == null) {
                SaveUtils.log("loadAtlasRegion Error for " + name);
            } else {
                regions[i].flip(false, true);
            }
        }
    }    
        /**
         * Looping and the half volume are set only on first load; a later call with a different
         * playRepeat leaves a loaded track unchanged.
         */
        public void loadMusic(int i, String file, boolean playRepeat) {
        if (music[i] == null) {
            music[i] = Gdx.audio.newMusic(Gdx.files.internal(file));
            music[i].setLooping(playRepeat);
            music[i].setVolume(0.5f);
        } 
    }    

    /**
     * Only slot 0 is handled. The first call loads the saved background. After that, menu selects
     * background 0 and otherwise background 1, and nothing changes when that background is already
     * current.
     */
    @Override
    public void toggleBackground(int i, boolean menu) {
        if (i == 0) {
            Texture texture = null;
            int bg = -1;
            if (textures[i] == null) {
                // The first call only loads the current background; it creates no sprite and
                // writes nothing to Settings.
                textures[i] = new Texture(BaseState.backgroundPath(BaseState.currentBackgroundIndex()));
            } else {
                int current = BaseState.currentBackgroundIndex();
                // background indexes as in AssetNames.BACKGROUNDS
                if (menu) {
                    if (current != 0) {
                        bg = 0;
                    }
                } else {
                    if (current != 1) {   
                        bg = 1;
                    }
                }
                // Example: with current background 1 and menu true, bg becomes 0 and background 0
                // is loaded; with current 0 and menu true, bg stays -1 and nothing is loaded.
                if (bg >= 0) {
                    texture = new Texture(BaseState.backgroundPath(bg));
                }
                if (texture != null) {
                    // The new texture goes into the slot before the old one is passed to dispose().
                    Texture oldTexture = textures[i];
                    textures[i] = texture;
                    oldTexture.dispose();
                    // createSprite fills only an empty slot, so the old sprite, which still points
                    // at the disposed texture, has to be released first.
                    releaseSprite(i);
                    createSprite(i,i);
                    Settings.getInstance().setBg(bg);
                }
            }
        }
    }    
///////////////////////////////////////////////////////////////////////
// GETTERS
///////////////////////////////////////////////////////////////////////

    public TextureRegion getSprite(int i) {
        // Null until createSprite fills the slot, and null again after releaseSprite or dispose.
        return sprites[i];
    }
   
    @Override
    public void loadNinePatchRange(int first, int last) {
        // first is inclusive and last is exclusive, so first >= last loads nothing.
        for (int i = first; i < last; i++) {
            loadNinePatch(i);
        }
    }
    @Override
    public void loadBlockRange(int first, int last, int atlas) {
        // Example: loadBlockRange(0, 75, 0) loads regions 0-74, the whole block that atlasStart
        // and atlasEnd give for atlas 0.
        for (int i = first; i < last; i++) {
            loadBlock(i, atlas);
        }
    }    

    @Override
    public void loadSound(int i, String file) {
        if (sounds[i] == null) {
            sounds[i] = Gdx.audio.newSound(Gdx.files.internal(file));
            SaveUtils.log("loadSound " + i + " name=" + file);
        } 
    }
    
///////////////////////////////////////////////////////////////////////
// DISPOSE
///////////////////////////////////////////////////////////////////////

    @Override
    public void dispose() {
        // Views are dropped before the atlases and textures they come from are released; fonts and
        // audio are released last.
        clearArray(regions);
        clearArray(ninePatches);
        clearArray(sprites);
        disposeAll(atlases);
        disposeAll(textures);
        disposeAll(fonts);
        disposeAll(sounds);
        disposeAll(music);
    }

///////////////////////////////////////////////////////////////////////
// CREATION
///////////////////////////////////////////////////////////////////////    
    
    @Override
    public void createSprite(int i, int texture) {
        if (sprites[i] == null) {
            // Covers the whole texture and is flipped vertically; textures[texture] must be loaded
            // first.
            sprites[i] = new TextureRegion(textures[texture]);
            sprites[i].flip(false, true);
        }
    }
    
    @Override
    public void loadAtlas(int i) {
        if (atlases[i] == null) {
            // Example: atlas 1 is read from data/blocks.txt.
            StringBuffer buffer = new StringBuffer("data/").append(AssetNames.ATLASES[i]).append(".txt");
            atlases[i] = new TextureAtlas(buffer.toString());
        }
    }
    
///////////////////////////////////////////////////////////////////////
// GETTERS
///////////////////////////////////////////////////////////////////////

    @Override
    public TextureAtlas getAtlas(int i) {
        return atlases[i];
    }


    @Override
    public void unloadAtlas(int atlasId) {
        // Regions and nine-patches taken from this atlas are dropped first, so the getters return
        // null instead of a piece of the released atlas, and the next load takes them again.
        int start = atlasStart(atlasId);
        int end = atlasEnd(atlasId);
        if (start >= 0 && end >= 0) {
            for (int i = start; i < end; i++ ) {
                regions[i] = null;
            }
        }
        // Uses the same rule as loadNinePatch: patches 0-4 come from atlas 4 and 5-11 from atlas
        // 2, so any other atlas id clears no patch.
        for (int i = 0; i < ninePatches.length; i++) {
            if ((i >= 5 ? 2 : 4) == atlasId) {
                ninePatches[i] = null;
            }
        }
        // An id with no region block, such as 3, still has its atlas disposed here.
        if (atlases[atlasId] != null) {
            atlases[atlasId].dispose();
        }
        atlases[atlasId] = null;
    }
    
    @Override
    public AtlasRegion getRegion(int i) {
        // Null until loaded, after a failed lookup, or after its atlas has been unloaded.
        return regions[i];
    }

///////////////////////////////////////////////////////////////////////
// CREATION
///////////////////////////////////////////////////////////////////////
    @Override
    public void loadNinePatch(int i) {
        if (ninePatches[i] == null) {
            String name = AssetNames.NINE_PATCHES[i];
            // Indexes 0-4 are cut from atlas 4 and indexes from 5 up from atlas 2, and that atlas
            // must already be loaded.
            int atlas = i >= 5 ? 2 : 4;
            ninePatches[i] = atlases[atlas].createPatch(name);
        }
    }
    
///////////////////////////////////////////////////////////////////////
// GETTERS
///////////////////////////////////////////////////////////////////////

    @Override
    public NinePatch getNinePatch(int i) {
        return ninePatches[i];
    }

///////////////////////////////////////////////////////////////////////
// CREATION
///////////////////////////////////////////////////////////////////////
    @Override
    public void loadFont(int i) {
         if (fonts[i] == null) {
             // Example: font 1 loads data/fonts/numbers64.png and data/fonts/numbers64.fnt.
             String imageName = "data/fonts/" + AssetNames.FONTS[i] + ".png";
             String fntName = "data/fonts/" + AssetNames.FONTS[i] + ".fnt";
             fonts[i] = new TextureBundle(imageName, fntName);
        }   
    }
    
///////////////////////////////////////////////////////////////////////
// GETTERS
///////////////////////////////////////////////////////////////////////
    @Override
    public TextureBundle getFont(int i) {
        return fonts[i];
    }

    @Override
    public Sound getSound(int i) {
        return sounds[i];
    }



    @Override
    public Music getMusic(int i) {
        return music[i];
    }

}
