/*
 * Chooses which swaps to highlight for the current tutorial step. updateHints asks the board for
 * every possible swap and keeps, up to maxHints, those whose match effects suit the step. It then
 * replays each kept swap on the board to gather the swapped cells and the cells of its first match
 * into coordSet. hasCoord and hasSwap query that state, canHint reports whether any hint is
 * available, and the current step comes from the shared TutorialSequence.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Array;

public class Hints                                              {

    private boolean			active;
    private int				maxHints;
    /**
     * Holds the swaps chosen by the last updateHints; it is null until the first call, which
     * hasSwap and canHint both check.
     */
    private Array		hintSwaps;
    private TutorialSequence            sequence;
    /**
     * The cells to highlight: both ends of each hint swap plus the cells of its first match.
     */
    private MatchList                   coordSet;

    public Hints(TutorialSequence theSequence)                  {
        sequence = theSequence;
        coordSet = new MatchList();
        setActive(false);
        maxHints = 1;
    }

    /**
     * Step 1 wants a count of exactly 3, step 2 a count of 4 with shape 1 or 2, step 3 a count of
     * 3 holding a bomb, and steps 4 and 5 at least 5 with shape 6 or 5. Steps 6 to 8 want a count
     * of 2 with a rainbow cell, a square cell, or both row and column bombs. Any other step, 9 to
     * 15 included, finds nothing.
     */
    private boolean        hasMatch(int step, MatchStats[] list)       {
        boolean retValue = false;
        int i;

        switch (step) {
            case 1:
                for (i = 0; i < list.length; i++) {
                    if (list[i].getCount() == 3)    {
                        retValue = true;
                        break;                                      }
                }
                break;

            case 2:
                for (i = 0; i < list.length; i++) {
                    if ((list[i].getCount() == 4) &&
                        ((list[i].getShapeType() == 2) ||
                         (list[i].getShapeType() == 1))) {
                        retValue = true;
                        break;                                      }
                }
                break;

            case 3:
                for (i = 0; i < list.length; i++) {
                    if (       (list[i].getCount() == 3) &&
                            list[i].hasAnyBomb() ) {
                        retValue = true;
                        break;
                    }
                }
                break;
            case 4:
                for (i=0; i<list.length; i++)                   {
                    if (list[i].getCount() >= 5 &&
                        list[i].getShapeType() == 6)     {
                        retValue = true;
                        break;                                      }
                }
                break;
            case 5:
                for (i=0; i<list.length; i++)                   {
                    if (list[i].getCount() >= 5 &&
                        list[i].getShapeType() == 5)    {
                        retValue = true;
                        break;                                   }
                }
                break;
            case 6:
                maxHints = 4;                                   // Allow four hints for this step
                for (i=0; i<list.length; i++)                   {
                    if (list[i].getCount() == 2 &&
                        list[i].hasRainbowCell() )              {
                        retValue = true;
                        break;                                      }
                }
                break;
            case 7:
                // As in step 6, this raises the cap to 4, and no code here lowers it, so steps
                // checked after 6 or 7 also keep up to four swaps.
                maxHints = 4;
                for (i=0; i<list.length; i++)                   {
                    if (list[i].getCount() == 2 &&
                        list[i].hasSquareCell() )               {
                        retValue = true;
                        break;                                      }
                }
                break;
            case 8:
                for (i=0; i<list.length; i++)
                {
                    if (list[i].getCount() == 2 &&
                        list[i].hasRowBombs() &&
                        list[i].hasColBombs()               )
                    {
                        retValue = true;
                        break;                                      }
                }
                break;
        }
        return retValue;
    }

    public int getHintIndex()                                       {
        // Maps steps 1 to 15 to hint indexes out of step order: step 3 gives 3, but step 4 gives
        // 2. Any other step, including the 0 an exhausted sequence reports, gives -1.
        int index = -1;

        switch (getCurrentStep())    {
            case 1  : index = 0;     break;
            case 2  : index = 1;     break;
            case 3  : index = 3;     break;
            case 4  : index = 2;     break;
            case 5  : index = 4;     break;
            case 6  : index = 6;     break;
            case 7  : index = 5;     break;
            case 8  : index = 7;     break;
            case 9  : index = 14;    break;
            case 10 : index = 16;    break;
            case 11 : index = 13;    break;
            case 12 : index = 15;    break;
            case 13 : index = 18;    break;
            case 14 : index = 17;    break;
            case 15 : index = 19;    break;
        }

        return index;
    }

    public void updateHints(Board inBoard)                          {
        Array allMoves;
        MatchStats[] match;
        MatchList matchList;
        MatchFinder finder;
        SwapMove theMove;
        int i,m;

        // Clears the flag and the highlight set first, so a board with no suitable swap keeps no
        // hints from the previous call.
        setActive(false);
        coordSet.clear();
        allMoves = inBoard.runSwapEdges();

        // A fresh list on each call. Moves are taken in the board's order, and the loop stops once
        // maxHints are kept, so with the default cap of 1 only the first suitable move is used.
        hintSwaps = new Array();
        if ((allMoves != null) && (allMoves.size > 0)) {
            for (i = 0; i < allMoves.size; i++) {
                theMove = (SwapMove)allMoves.get(i);
                match = theMove.effects;
                if (hasMatch(getCurrentStep(), match)) {
                    if (hintSwaps.size < maxHints)                     {
                        hintSwaps.add((Object)theMove);                   }
                    else
                        break;                                          }
            }
        }
        if (hintSwaps.size > 0)                                  {
            for (i = 0; i < hintSwaps.size; i++)                       {
                theMove = (SwapMove)hintSwaps.get(i);
                // findMatchesEdge runs between two identical swapEdge calls on the same move;
                // keep the calls paired and in this order.
                inBoard.swapEdge(theMove);
                finder = inBoard.findMatchesEdge(theMove);
                inBoard.swapEdge(theMove);

                // Only the first match list from the finder is added for each swap.
                if ((finder != null) && (finder.size > 0))                   {
                    coordSet.add((Object)new Coord(theMove.from.row, theMove.from.col));
                    coordSet.add((Object)new Coord(theMove.to.row, theMove.to.col));
                    matchList = (MatchList)finder.get(0);

                    for (m=0; m < matchList.size; m++) {
                        int row = ((Coord) matchList.get(m)).row;
                        int col = ((Coord) matchList.get(m)).col;
                        // Skips cells already highlighted, so each match cell is added once.
                        if (! coordSet.isMatchingPosition(row, col))
                            coordSet.add((Object)new Coord(row, col));
                    }
                }
            }
        }
    }

    public void setActive(boolean flag)                             {
        active = flag;
    }

    public boolean hasCoord(int row, int col)                       {
        return coordSet.isMatchingPosition(row, col);
    }

    public boolean hasSwap(int fromRow, int fromCol, int toRow, int toCol)                  {
        // Passing -1 for both target coordinates asks whether the from cell is either end of any
        // hint swap. Otherwise the pair must match a hint swap in either direction, so (2,3) to
        // (2,4) also matches a stored (2,4) to (2,3).
        boolean            retValue = false;
        int i;
        SwapMove           theMove;

        if (hintSwaps != null) {
            for (i=0; i<hintSwaps.size; i++)               {
                theMove = (SwapMove)hintSwaps.get(i);
                if (theMove != null)                    {
                    if ((toRow == -1) && (toCol == -1)) {
                        if (    (theMove.from.row == fromRow && theMove.from.col == fromCol)             ||
                                (theMove.to.row == fromRow && theMove.to.col == fromCol)               ) {
                            retValue = true;
                            break;                                                                                      }       }
                    else {
                        if (    (theMove.from.row == fromRow && theMove.from.col == fromCol &&
                                 theMove.to.row == toRow && theMove.to.col == toCol)                                ||
                                (theMove.from.row == toRow && theMove.from.col == toCol &&
                                 theMove.to.row == fromRow && theMove.to.col == fromCol)                            ) {
                            retValue = true;
                            break;                                                                                  }       }   }                                                           }   }
        return retValue;
    }

    public boolean hasSteps()                                       {
        // Advances the shared sequence as a side effect, so each call moves one step on; the
        // result turns false once the sequence runs out and getCurrentStep reports 0.
        return (sequence.advance() > 0);
    }

    public int getCurrentStep()                                     {
        return sequence.getCurrentStep();
    }

    public boolean isSpecialPiece()                                 {
        boolean retValue;

        // Steps 9 to 15 count as special-piece steps. hasMatch never accepts a swap for them, so
        // canHint depends on this check alone there.
        switch (getCurrentStep())    {
            case 9  :
            case 10 :
            case 11 :
            case 12 :
            case 13 :
            case 14 :
            case 15 :
                retValue = true;    break;
            default               :
                retValue = false;   break;
        }
        return retValue;
    }

    public boolean canHint()                                        {
        // True for a special-piece step even with no hint swaps; otherwise it needs at least one
        // kept swap and a non-empty highlight set.
        return isSpecialPiece() || ((hintSwaps != null) && (hintSwaps.size > 0) && (coordSet.size > 0));
    }

    public boolean isActive()                                       {
        return active;
    }
}
