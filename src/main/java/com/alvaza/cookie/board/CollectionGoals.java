/*
 * Tracks collection targets and counts for a board in 37 parallel slots, where targets come from
 * level JSON and counts rise as cells are cleared. recordClear routes each cleared cell to colour,
 * no-colour, basket and special slots, and isGoalMet, getRemaining and isComplete compare the two
 * arrays slot by slot. The map version must be set before read(Json), because it decides which key
 * names are looked up. The binary read and write store both arrays plus the no-colour count, so a
 * board in progress can be restored.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CollectionGoals implements com.badlogic.gdx.utils.Json.Serializable, Persistable            {

    /**
     * Chooses the JSON key scheme in read(Json); -1 marks it as unset, and copyFrom sets it back
     * to -1.
     */
    private int mapVersion; // Only used during loading

    private int                         noColorCount;
    /**
     * Both arrays are indexed by slot 0 to 36 in the bands keyName lists; they are created here
     * with 37 slots each and never replaced, which reset and the bounds checks rely on.
     */
    private int[]						targets;
    private int[]						collected;

    public CollectionGoals()                                        {
        // Every slot starts with target and count 0; a no-colour count of 1 is also what reset
        // restores, and -1 is the unset map version that copyFrom restores.
        targets = new int[37];
        collected = new int[37];

        setNoColorCount(1);
        setMapVersion(-1);
    }

    private void recordSpecial(Cookie cell)                      {
        int index;

        // This does not depend on type: a null or inactive cell adds nothing, while an active one
        // always lands in one of slots 7 to 9, because mapSpecialKind returns only 0, 1 or 2. Mode
        // 6 goes to slot 8, modes 1 and 2 go to slot 9, and any other mode goes to slot 7.
        if ((cell != null) && cell.isActive())                      {
            switch (mapSpecialKind(cell.getMode()))               {
                case 0             : index = 7;                 break;
                case 1             : index = 8;                 break;
                case 2             : index = 9;                 break;
                default            : index = -1;                break;
            }

            if (index >= 0)
                incrementCollected(index);                                      }
    }

    // Key names of the collection entries, used when the map version is
    // above 3.

    public static String keyName(int index)                         {
        // Slots fall in bands: 0 to 5 give color0 to color5, 6 gives nocolor0, 7 to 16 give bonus0
        // to bonus9, 17 to 26 give basket0 to basket9, and 27 to 36 give popup0 to popup9. For
        // example 19 gives basket2. An index of 37 or more returns null, which read(Json) treats
        // as a slot with no key.
        StringBuffer retValue = new StringBuffer();

        if (index < 6)                                              {
            retValue.append("color").append(index);                  }
        else if (index < 7)                                         {
            retValue.append("nocolor").append(index - 6);            }
        else if (index < 17)                                        {
            retValue.append("bonus").append(index - 7);               }
        else if (index < 27)                                        {
            retValue.append("basket").append(index - 17);             }
        else if (index < 37)                                        {
            retValue.append("popup"). append(index - 27);             }

        return (retValue.length() > 0) ? retValue.toString() : null;
    }

    private void setCollected(int entry, int index)                 {
        // An index outside the array is ignored rather than throwing.
        if ((index >= 0) && (index < collected.length))             {
            collected[index] = entry;                                   }
    }

    public static boolean isPopupSlot(int index)                    {
        // Only slots 27 to 29 count as popup slots here, and isComplete skips exactly these; slot
        // 30, set through setBlockerTarget, is still checked.
        return ((index >= 27) &&
                (index < 30)); }

    private void incrementCollected(int index)                      {
        // Unlike the two-argument setCollected this has no bounds check; callers in this class
        // pass fixed slots or type-derived slots.
        collected[index]++;
    }

    private int mapSpecialKind(int spKind)                       {
        int retValue = 0;

        switch (spKind)                                             {
            case 1           :
            case 2           : retValue = 2;   break;
            case 6           : retValue = 1;   break;
        }

        return retValue;
    }


    public int getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(int mapVersion) {
        this.mapVersion = mapVersion;
    }

    public void setTarget(int entry, int index)                     {
        // An index outside the array is ignored, and only positive targets are logged.
        if ((index >= 0) && (index < targets.length))               {
            if (entry > 0) SaveUtils.log("setTarget "+index+" "+entry);
            targets[index] = entry;                                     }
    }

    public void reset()                                             {
        // Zeroes both arrays slot by slot and restores the no-colour count, but leaves the map
        // version as it was.
        for (int i=0; i<targets.length; i++)                        {
            setTarget(0, i);
            setCollected(0, i);                                         }

        setNoColorCount(1);
    }

    @Override
    public void read(Json                         json, JsonValue jsonValue)             {
        Integer                     value;

        // A negative version means setMapVersion was not called since construction or copyFrom.
        // Loading still goes ahead, and because -1 is not above 3 it falls back to numeric keys.
        if (getMapVersion() < 0) {
            SaveUtils.log("Colecction Error Map Version");
        }

        for (int i = 0; i < targets.length; i++)                    {
            String key;
            // Versions up to 3 use the plain slot number, so slot 5 is read from collect[5]; later
            // versions use keyName, so the same slot is read from collect[color5].
            if (mapVersion <= 3)
                key = Integer.toString(i);
            else
                key = CollectionGoals.keyName(i);
            if (key != null) {
                value = json.readValue("collect["+key+"]", Integer.class, jsonValue);
                // A missing key leaves that slot's earlier target in place; collected counts are
                // not touched by this read.
                if (value != null) {
                    targets[i] = value;
                }
            }
        }

        value = json.readValue("numNoColors", Integer.class, jsonValue);
        if (value != null)                                      {
            setNoColorCount(value.intValue());                       }
    }

    @Override
    public void write(Json json) {
        // Goals are only ever read from level files.
    }

    public void onBoardChange(Cookie oldCell, Cookie newCell)    {
    }

    public void copyFrom(CollectionGoals collection)                {
        // Targets are copied value by value into this object's own array and every count is
        // zeroed, so the copy starts fresh, and the map version is marked unset again.
        int[]       values = collection.getTargets();

        // First copy the targets

        for (int i=0; i<values.length; i++)                         {
            setTarget(values[i], i);
            setCollected(0, i);                                         }

        setNoColorCount(collection.getNoColorCount());
        setMapVersion(-1);
    }

    public void recordClear(StepListener listener, Cookie cell, boolean boosted)                     {
        int index, type, mode;

        if (cell != null)                                           {
            type = cell.getType();
            mode = cell.getMode();

            // Types outside 1 to 7 skip both branches and reach only recordSpecial.
            if ((type >= 1) && (type <= 6))  {

                // Modes 0 to 2 count toward the colour slot of the type. A
                // boosted clear of types 1 to 3 also counts toward its
                // basket slot.

                if (            (mode == 0) ||
                        (mode == 1) ||
                        (mode == 2) )  {
                    index = type - 1;
                    incrementCollected(index);                              }

                if (boosted && (type < 4)) {
                    // type + 17 - 1 maps types 1 to 3 onto basket slots 17 to 19, so type 2 gives
                    // slot 18.
                    index = type + 17 - 1;
                    incrementCollected(index);
                    if (listener != null)
                        listener.onProgress(6);
                }
            }

            else if (type == 7) {
                // Type 7 always counts toward no-colour slot 6, whatever its mode, and always
                // reports progress 6.
                if (listener != null)
                    listener.onProgress(6);
                incrementCollected(6);
            }
        }
        // Runs after the type checks on every call, so one active clear can raise up to three
        // slots; a boosted type 2 cell in mode 1 raises slots 1, 18 and 9, and the listener
        // receives 6.
        recordSpecial(cell);
    }

    public boolean isGoalMet(int index)                             {
        // A slot with no positive target counts as met, so unused slots never block completion.
        return (targets[index] <= 0) || (collected[index] >= targets[index]);
    }

    public int getNoColorCount() {
        return noColorCount;
    }

    public void setNoColorCount(int noColorCount) {
        this.noColorCount = noColorCount;
    }

    public int getRemaining(int index)                              {
        // Returns -1 both when the slot has no target and when the count has passed the target.
        // Target 5 with 3 collected gives 2, with 5 collected gives 0, and with 6 collected gives
        // -1.
        return ((targets[index] > 0) && (collected[index] <= targets[index]))
                ? (targets[index] - collected[index]) : -1;
    }

    public boolean hasGoals()                                       {
        boolean retValue = false;

        // True as soon as any slot has a positive target, popup slots included.
        for (int i=0; i<targets.length; i++)                        {
            if (targets[i] > 0)                                     {
                retValue = true;
                break;                                                  }
        }
        return retValue;
    }

    public void setBlockerTarget(int entry)                         {
        // Slot 30 lies in the popup key band but outside isPopupSlot, so isComplete checks it.
        targets[30] = entry;
    }

    public void setCollected(int entry)                             {
        // Treats entry as the amount still left: target 10 with entry 4 gives 6 collected. The min
        // caps the count at the target when entry is negative.
        collected[30] = Math.min(targets[30], targets[30] - entry);
    }

    public int[] getTargets()                                       {
        // Returns the live array, so a caller that writes into it changes this object's targets;
        // copyFrom reads another instance through this.
        return targets;
    }

    public int[] getCollected()                                     {
        return collected;
    }

    public boolean isComplete()                                     {
        boolean retValue = true;

        // True when every non-popup slot is met; with no targets at all it is true.
        for (int i=0; i<targets.length; i++)                        {
            if (! isPopupSlot(i))                                   {
                if (! isGoalMet(i))                                 {
                    retValue = false;
                    break;                                            }  }     }
        return retValue;
    }

    @Override
    public void read(DataInputStream stream)
            throws IOException {

        reset();

        // The version is read and discarded; the fields that follow must come in the same order
        // that write uses.
        stream.readInt();                           // version
        setNoColorCount(stream.readInt());
        SaveUtils.readInts(targets, stream);
        SaveUtils.readInts(collected, stream);
    }

    @Override
    public void write(DataOutputStream stream)
            throws IOException {
        int version = 0;

        // Writes version 0, then the no-colour count, targets and collected, in the order read
        // expects.
        stream.writeInt(version);
        stream.writeInt(getNoColorCount());
        SaveUtils.writeInts(targets, stream);
        SaveUtils.writeInts(collected, stream);
    }
}
