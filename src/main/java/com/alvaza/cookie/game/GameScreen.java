/*
 * Builds and runs the level-selection map: a horizontally scrolling row of pages, each a panel of
 * up to 20 level buttons in five columns, with a back button and a coin panel above them. onEnter
 * rebuilds the stage only once loading has marked the screen loaded. Each build can jump straight
 * into a level, and then either grants the coins earned in the last level or offers the rate
 * prompt. The coin total, the last played level and the lock states come from shared singletons
 * and LevelManager.
 */
package com.alvaza.cookie.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.board.LevelManager;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.data.LevelProgress;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.Icon;
import com.alvaza.cookie.popup.NumberLabel;
import com.alvaza.cookie.popup.ScorePanel;
import com.alvaza.cookie.popup.SnapScroll;
import com.alvaza.cookie.drawing.WrappedTextureDrawable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Level map screen. 
 *
 */
public class GameScreen extends BaseState {
    /**
     * Null until the first buildStage call, and replaced on each build; render skips touches and
     * drawing for it while it is null.
     */
    private Container stage;
    /**
     * Marker for the last played level, created in buildLevelPanel and reassigned on every build
     * that finds that level.
     */
    private Icon bonusButton;
    private ScorePanel scoreLabel;
    /**
     * Page that holds the last played level, computed as vx / 20; buildStage scrolls the map by
     * bonusIndex * width. It keeps its old value, 0 at first, when no page holds that level.
     */
    private int bonusIndex;

    public GameScreen(com.alvaza.cookie.GameContext game, String name) {
        super(game, name);
    }
    /**
     * 500 coins or fewer counts as low, so 500 is low and 501 is not. The same test decides
     * whether refreshLayout runs checkPurchase and sets the score panel's third argument.
     */
    private boolean isLowScore() {
        return BonusData.getInstance().getCoins() <= 500;
    }
    final void refreshLayout() {
        if (isLowScore()) {
            checkPurchase(getHost(), getCallback());
        }
    }    
    /**
     * The earned amount is reset to 0 before it is added, so a second call grants nothing. Returns
     * false when nothing was granted, and buildStage then offers the rate prompt instead.
     */
    private boolean grantEarnedCoins() {
        boolean result = true;
        int coins = BonusData.getInstance().getEarnLevelCoins();
        if (coins > 0) {
            BonusData.getInstance().setEarnLevelCoins(0, true);
            BonusData.getInstance().addCoins(coins);
            showMessage(formatText(100, Integer.toString(coins)), 99);
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Builds one page: frame pieces sized from levelWidth by ratios over 127, then per level a
     * button, its number, its stars and its markers, and last the bottom frame piece. lockState is
     * indexed by both vx + i and levelStart + i, so the two must be equal, as buildLevelMap passes
     * them. Example with levelWidth 170 and 20 levels: side piece 39*170/127 ≈ 52.2, margin ≈
     * 34.8, grid 850 wide and 787.1 high, page padding ≈ 989.2 by 907.6.
     */
    private Dialog buildLevelPanel(AssetProvider assets, boolean[] lockState, String lastLevel, float offsetX, float offsetY, float width, float height, 
            final int levelStart, float levelWidth, float levelHeight, float levelPadding, String lastLevelId, int vx, int levels) {
        int columns = 5;
        LevelTapListener levelTapListener = new LevelTapListener(this);
        Dialog levelPanel = new Dialog();
        int levelCount = lockState.length;
        float gridWidth = levelWidth * columns;
        // Taken from levels, not from how many buttons the loop adds: 20 levels give 4 rows of
        // levelHeight, or 20*196.77/5 ≈ 787.1.
        float gridHeight = levels * levelHeight / columns;
        AtlasRegion leftPopupRegion = assets.getRegion(89);
        float backgroundLeftWidth = 39.0f * levelWidth/127.0f;
        float backgroundMargin = 2 * backgroundLeftWidth / 3.0f;
        AtlasRegion gridPopupRegion = assets.getRegion(87);
        float backgroundGridWidth = 36.0f * levelWidth/127.0f;
        AtlasRegion centralPopupRegion = assets.getRegion(83);
        float backgroundCentralWidth = 4 * backgroundMargin + gridWidth;
        float backgroundCentralHeight = 87.0f * levelWidth/127.0f;
        float backgroundOffsetY = 78.0f * backgroundCentralHeight / 87.0f;
        float centralOffset = 2 * backgroundMargin;
        Icon backgroundLeft = Icon.fromSprite(leftPopupRegion, centralOffset - backgroundMargin, backgroundOffsetY, 9, 0.0f);
        backgroundLeft.setPadding(backgroundLeftWidth, gridHeight);
        Icon backgroundRight = Icon.fromSprite(assets.getRegion(90), centralOffset + gridWidth + backgroundMargin, backgroundOffsetY, 12, 0.0f);
        backgroundRight.setPadding(backgroundLeftWidth, gridHeight);    
        AtlasRegion repeatPopupRegion = assets.getRegion(88);
        float backgroundRepeatWidth = 36.0f * levelWidth/127.0f;
        float backgroundRepeatOffsetY = backgroundRepeatWidth / 3;
        Icon backgroundTop = Icon.fromSprite(repeatPopupRegion, gridWidth/2 + centralOffset, backgroundOffsetY + gridHeight + backgroundRepeatOffsetY, 34, 0.0f);
        backgroundTop.setPadding(2*backgroundMargin + gridWidth, backgroundRepeatWidth);    
        Icon backgroundBottom = Icon.fromSprite(centralPopupRegion, gridWidth/2 + centralOffset, -backgroundOffsetY + backgroundOffsetY, 10, 0.0f);
        backgroundBottom.setPadding(backgroundCentralWidth, backgroundCentralHeight);
        levelPanel.add(backgroundTop);
        levelPanel.add(backgroundLeft);
        levelPanel.add(backgroundRight);
        LevelId levelIndex = new LevelId(0);
        float lockSize = (levelWidth - levelPadding);
        float buttonOffset = backgroundGridWidth / 3.0f;
            // Stops after levels buttons or at the end of lockState; with 47 entries and vx 40 the
            // loop adds 7 buttons, i = 0 to 6.
            for (int i = 0; i < levels && i < levelCount - vx; i++) {
                // Row-major grid: i = 7 is column 2 of row 1, so with levelWidth 170 x = 340 +
                // centralOffset and y = levelHeight + backgroundOffsetY.
                float x = i % columns * levelWidth + centralOffset;
                float y = backgroundOffsetY + i / columns * levelHeight;
                float levelButtonPlaceX = x + levelWidth / 2;
                float levelButtonPlaceY = y + levelHeight - lockSize / 2 - buttonOffset;
                if (i % columns == 0) {
                    Icon firstLock = Icon.fromSprite(gridPopupRegion, x, y + levelHeight, 33, 0.0f);
                    firstLock.setPadding(gridWidth, backgroundGridWidth);
                    levelPanel.add(firstLock);
                }
                boolean enabled = lockState[vx + i];
                // levelIndex is one object reused for every button, so each Icon receives the int
                // index through setId rather than the object.
                levelIndex.index = levelStart + i;
                String levelId = LevelManager.levelName(levelIndex);
                LevelProgress progress = GameProgress.getInstance().getLevel(levelId);
                Icon gridLevelButton = Icon.fromSprite(assets.getRegion(92), levelButtonPlaceX, levelButtonPlaceY, 18, 0.0f);
                gridLevelButton.setPadding(lockSize, lockSize);
                gridLevelButton.setId(levelIndex.getIndex());
                // A locked level gets no tap listener, so its button ignores taps.
                gridLevelButton.setTapListener(enabled ? levelTapListener : null);
                levelPanel.add(gridLevelButton); 
                NumberLabel levelStatus = new NumberLabel();
                levelStatus.setOffset(levelButtonPlaceX, levelButtonPlaceY);
                levelStatus.setOrigin(18);
                // The label shows the index plus one, so level index 0 reads 1.
                levelStatus.init(assets, levelIndex.index + 1, 48.0f, 100);
                levelPanel.add(levelStatus);
                drawStars(progress, assets, levelPanel, levelButtonPlaceX, levelButtonPlaceY + 40.0f/2, 40.0f, 2.0f);
                boolean captured = isCoinLevel(vx + i);
                boolean lineCaptured = false;
                if (levelId != null && levelId.equals(lastLevelId)) {
                    // The page number of this panel, for example vx 40 gives page 2.
                    bonusIndex = vx / 20;
                    bonusButton = Icon.fromSprite(getAssets().getRegion(94),  levelButtonPlaceX - lockSize/5 ,
                                levelButtonPlaceY - lockSize/3, 18, 0.0f);
                    bonusButton.setPadding(80.0f, 80.0f);
                    if (!captured) {
                        levelPanel.add(bonusButton);
                    } else {
                        // added later, above the completed mark
                        lineCaptured = true;
                    }
                }
                boolean played = progress != null && progress.getAttempts() > 0;
                // A level that is unlocked and already attempted gets only the deferred marker, if
                // any, and skips the coin mark, the door piece and the lock.
                if (lockState[levelIndex.index] && played) {
                    if (lineCaptured) {
                        levelPanel.add(bonusButton);
                    }
                    continue;
                }
                if (captured) {                    
                    AtlasRegion completedButtonRegion = assets.getRegion(133);
                    // The width keeps the region's aspect ratio at the full levelHeight, while the
                    // height is set to 0.8 of levelHeight.
                    Icon completedButton = Icon.fromSprite(completedButtonRegion, levelButtonPlaceX, levelHeight / 2 + y, 18, 0.0f);
                    float completedWidth = completedButtonRegion.getRegionWidth() * levelHeight / completedButtonRegion.getRegionHeight();
                    completedButton.setPadding(completedWidth, 0.8f * levelHeight);
                    levelPanel.add(completedButton);
                }

                if (lineCaptured) {
                    levelPanel.add(bonusButton);
                }
               Icon blueGridButton = Icon.fromSprite(assets.getRegion(91), levelButtonPlaceX, levelHeight/2 + y, 18, 0.0f);
               blueGridButton.setPadding(levelWidth, levelHeight);
               levelPanel.add(blueGridButton); 
                // Reached only by levels that are locked or not yet attempted. The lock piece is
                // added only for locked ones, sized from the region's own proportions scaled by
                // levelWidth / 127.
                if (!lockState[levelIndex.index]) {
                    AtlasRegion lockLevelButtonRegion = assets.getRegion(95);

                    Icon lockLevelButton = Icon.fromSprite(lockLevelButtonRegion, levelButtonPlaceX, y, 10, 0.0f);
                    float buttonLockWidth = lockLevelButtonRegion.getRegionWidth() * levelWidth / 127.0f;
                    float buttonLockHeight = lockLevelButtonRegion.getRegionHeight() * buttonLockWidth / lockLevelButtonRegion.getRegionWidth();
                    lockLevelButton.setPadding(buttonLockWidth, buttonLockHeight);
                    levelPanel.add(lockLevelButton);                       
                }
            }
            levelPanel.add(backgroundBottom);
        levelPanel.setPadX(4*backgroundMargin + gridWidth);
        levelPanel.setPadY(gridHeight + backgroundOffsetY + backgroundRepeatOffsetY);
        // Offset half a screen into its page, and buildLevelMap moves offsetX on by one screen
        // width for each page.
        levelPanel.setOffset(width/2 + offsetX, height/2 + offsetY);
        levelPanel.setOrigin(18);
        levelPanel.updateLayout();
        return levelPanel;
    }   
    /**
     * Draws min(bestMoves, 3) stars; null progress or a negative best gives none, and 0 also gives
     * none. With size 40 and margin 2 the row of three is 124 wide and star i sits at x - 62 +
     * 42*i, so a single star takes the first slot.
     */
    private void drawStars(LevelProgress played, AssetProvider context, Dialog panel, float x, float y, float starSize, float starMargin) {
        
        int attempts = -1;
        if (played != null) {
            attempts = played.getBestMoves();
        }
        if (attempts < 0) {
            return;
        }
        float starsWidth = 3 * (starSize + starMargin) - starMargin;
        float starsOffset = -starsWidth / 2;
        for (int i = 0; i < 3; i++) {
            if (i >= attempts) {
                break;
            }
            Icon starIcon = Icon.fromSprite(context.getRegion(93), i * (starSize + starMargin) + x + starsOffset, y, 9, 0.0f);
            starIcon.setPadding(starSize, starSize);
            panel.add(starIcon);
        }
    }

    /**
     * The level becomes current before the switch to the game screen. A null id still becomes
     * current but leaves the saved last level unchanged.
     */
    void openLevel(LevelId levelId) {
        host.getLevels().setCurrent(levelId);
        if (levelId != null) {
            GameProgress.getInstance().setLastLevel(LevelManager.levelName(levelId));
        }
        host.setScreen("game");
    }
    private void startLevel(LevelId levelId) {        
        openLevel(levelId);
    }
    private void updateScoreLabel() {

        if (scoreLabel != null) {
            scoreLabel.setTexts(Integer.toString(BonusData.getInstance().getCoins()), null, isLowScore());
        }
    }
    /**
     * Builds a fresh stage on each call and scrolls to the last played level's page. A pending
     * last level opens when no level is incomplete and is then cleared; otherwise a dirty flag is
     * reset and the current level opens. In either case the coin grant or the rate prompt still
     * runs afterwards.
     */
    private void buildStage() {
        stage = new Container();
        float width = width();
        float height = height();
        int buttonDraw = (int)StateGame.cellSize();
        WrappedTextureDrawable cross = new WrappedTextureDrawable(getAssets(), 124);
        Icon backAction = Icon.fromImageSource(cross, 10.0f, height - 10.0f, 33, 0.0f, new MenuTapListener(this));
        backAction.setPadding(buttonDraw + 0, buttonDraw + 0);

        SnapScroll levelMenuHost = new SnapScroll(host);
        levelMenuHost.setOffset(0.0f, height/2 - height/2);
        levelMenuHost.setMinWidth(width);
        levelMenuHost.setMinHeight(height);
        // Only horizontal scrolling, across the pages that buildLevelMap lays side by side.
        levelMenuHost.setVerticalEnabled(false);
        Container levelMap = buildLevelMap(getAssets(), width, height);
        levelMenuHost.add(levelMap);
        stage.add(levelMenuHost);
        stage.add(backAction);

        scoreLabel = new ScorePanel(getAssets(), 123, 120.0f, 10.0f);
        scoreLabel.setOffset(width - 10, 10);
        scoreLabel.setOrigin(12);
        scoreLabel.setTapListener(new RefreshTapListener(this));
        stage.add(scoreLabel);
        // Example: a last level on page 2 scrolls the map by 2 * width.
        levelMenuHost.nudge(bonusIndex*width, 0);
        if (getHost().getLevels().getLast() != null && !GameProgress.getInstance().hasIncompleteLevel()) {
            startLevel(getHost().getLevels().getLast());
            getHost().getLevels().setLast(null);
        } else if (getHost().getLevels().isDirty()) {
            getHost().getLevels().setDirty(false);
            startLevel(getHost().getLevels().getCurrent());
        }
        if (!grantEarnedCoins()) {
            checkRateDialog();
        }
    }
    /**
     * Adds one panel per 20 levels of LevelManager.SIZES[0], each shifted one screen width to the
     * right, in a map pagesFor(0) screens wide. Example: 45 levels give panels starting at 0, 20
     * and 40, at x offsets 0, width and 2*width. i is passed as both levelStart and vx.
     */
    public Container buildLevelMap(AssetProvider context, float width, float height) {
        float levelWidth = 170.0f;
        float levelHeight = 196.77165f;
        float levelPadding = 20.0f;
        int vx = 0;
        int pages = LevelManager.pagesFor(0);
        float mapWidth = pages * width;        
        Container stage = new Container();
        stage.setWidth(mapWidth);        
        stage.setHeight(height);
        float levelOffsetX = 0.0f;        
        float levelOffsetY = 0.0f;
        for (int i = 0; i < LevelManager.SIZES[vx]; i += 20) {
            Dialog levelPanel = buildLevelPanel(context, LevelManager.visited[vx], null, levelOffsetX, levelOffsetY, width, height, i, levelWidth, levelHeight, levelPadding, GameProgress.getInstance().getLastLevel(), i, 20);
            stage.add(levelPanel);
            levelOffsetX += width;
        }
        return stage;
    }

    @Override
    public void unload() {
        super.unload();
   }
    /**
     * The score text is refreshed every frame. Touches go to the screen first and reach the stage
     * only when unhandled; drawPopups runs after the stage is drawn.
     */
    @Override
    public void render(float delta) {
        SpriteBatch batch = host.getBatch();
        
        if (batch != null) {
            updateScoreLabel();
            // isTouched(0) reports that the first pointer is held down; justTouched reports a
            // press that began this frame.
            boolean pointerTouched = com.badlogic.gdx.Gdx.input.isTouched(0);
            boolean touched = com.badlogic.gdx.Gdx.input.justTouched();
            boolean handled = handleTouch((int)touch.x, (int)touch.y, touched, pointerTouched);
            if (!handled) {
                if (stage != null) {
                    stage.handleTouch(touch.x, touch.y, touched, pointerTouched);
                }
            }            
            if (stage != null) {
                stage.drawWidget(host.getCamera(), batch, delta, null, 0.0f, 0.0f);
            }

            drawPopups(batch, delta, 0.0f, 0.0f);
        }
    }
    @Override
    public void read(DataInputStream data) {
        dispose();
    }

    @Override
    public void write(DataOutputStream data) {}
    @Override
    public void onEnter() {
        // Until runStep has built the stage and marked the screen loaded, entering builds nothing.
        if (isLoaded()) {
            buildStage();
        }
    }    
    public void dispose() {
    }

    @Override
    protected void onBack() {
       // With no dialog open, back returns to the menu screen. A closable dialog is slid with
       // toggleSlide, and a dialog that can't be closed takes the back press with no effect.
       Dialog dialog = currentDialog();
        if (dialog == null) {
             host.setScreen("menu");
        } else if (dialog.isClosable()) {
            dialog.toggleSlide(getHost(), true);
        }
    }

    /**
     * State 2 preloads regions 0-74, the range of atlas 0. State 6 builds the stage before marking
     * the screen ready, so onEnter rebuilds only after that first build.
     */
    @Override
    public void runStep(int newState) {
        super.runStep(newState);
        switch (newState) {
            case 2:
                loadAtlas(0);
                loadBlockRange(0, 75, 0);
                break;
                
            case 6:
                buildStage();
                setLoaded(true);
                break;
            default:
                break;
        }
    }

}
