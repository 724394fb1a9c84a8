/*
 * Holds an ordered list of tutorial step numbers and a cursor into it; getCurrentStep reads the
 * step under the cursor, and advance moves it one on. The sequence is saved and restored as
 * version, cursor, count and steps.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Array;
import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TutorialSequence implements Persistable             {

    private Array	steps;
    private int					index;

    //
    // Construction
    //

    public TutorialSequence(int[] someSteps)                            {
        this.steps = new Array();
        index = 0;
        if (someSteps != null)              {
            for (int i=0; i<someSteps.length; i++)
                addStep(someSteps[i]);                                      }
    }

    //
    // API
    //

    public int getCurrentStep()                                         {
        // Reports 0 once the cursor passes the last step, which Hints.hasSteps reads as no steps
        // left. Steps {1, 2} give 1, then 2, then 0.
        return (index < steps.size) ? ((Integer)steps.get(index)).intValue() : 0;
    }

    public void addStep(int stepNum)                                   {
        steps.add(Integer.valueOf(stepNum));
    }

    //
    // Persistence
    //

    @Override
    public void read(DataInputStream stream)
            throws IOException {

        reset();
        stream.readInt();                   // version
        // The cursor is restored as saved, without being checked against the step count.
        this.index = stream.readInt();

        int count = stream.readInt();
        SaveUtils.log("TutorialSequence.restore "+count);

        // A zero or negative count leaves the list empty.
        if (count > 0)   {
            for (int i=0; i<count; i++)  {
                this.steps.add(Integer.valueOf(stream.readInt()));   }      }
    }

    @Override
    public void write(DataOutputStream stream)
            throws IOException {
        int version = 0;

        stream.writeInt(version);
        stream.writeInt(index);

        int count = steps.size;
        SaveUtils.log("TutorialSequence.store "+count);

        stream.writeInt(count);

        for (int i=0; i<count; i++)  {
            stream.writeInt((Integer) steps.get(i));          }
    }


    public int advance()                                                {
        // The cursor can move past the end; the result is then 0, and every further call also
        // returns 0.
        index++;
        return getCurrentStep();
    }

    public void reset() {
        steps.clear();
        index = 0;
    }
}
