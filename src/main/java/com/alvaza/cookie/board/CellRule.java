/*
 * Turns a tier number into small integer codes through two static switch lookups; an instance also
 * holds a value and a Coord.
 */
package com.alvaza.cookie.board;

public class CellRule                                            {

    private int                         value;
    private Coord                      coord = new Coord();

    //
    // Map
    //

    public static int mapKind(int helpTier)                     {
        int retValue = 0;

        switch (helpTier)                                       {
            case 1  : retValue = 1;           break;
            case 2  : retValue = 2;           break;
            case 3  : retValue = 6;           break;
            case 4  : retValue = 5;           break;
        }
        return retValue;
    }

    /**
     * Tiers 1 to 4 all share 2, tier 5 gives 1, and any other tier gives 0.
     */
    public static int mapGroup(int helpTier)                    {
        int retValue = 0;

        switch (helpTier)                                       {
            case 1: case 2: case 3: case 4:
                retValue = 2;  break;
            case 5:
                retValue = 1; break;
        }
        return retValue;
    }

    public int getValue()                                {
        return value;
    }
}
