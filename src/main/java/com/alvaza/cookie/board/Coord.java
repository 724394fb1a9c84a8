/*
 * Holds a mutable board position as a public row and column, with (-1, -1) as the cleared state,
 * and a versioned binary form for saving.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Coord implements Persistable                                           {

    public int row;
    public int col;

    public Coord()                                          {
        // A new Coord starts cleared at (-1, -1), not at (0, 0).
        clear();
    }

    public Coord(int r, int c)                                {
        set(r, c);
    }

    public void clear()                                     {
        set(-1, -1);
    }

    public void set(int r, int c)                           {
        row = r;
        col = c;
    }


    @Override
    public void read(DataInputStream stream)
            throws IOException {

        // reset only clears the fields, which the reads below then overwrite; the leading version
        // int is skipped without being checked.
        reset();

        stream.readInt();                           // version
        this.row = stream.readInt();
        this.col = stream.readInt();
    }

    @Override
    public void write(DataOutputStream stream)
            throws IOException {
        int version = 0;

        stream.writeInt(version);
        stream.writeInt(this.row);
        stream.writeInt(this.col);
    }

    public void dump()  {
        SaveUtils.log("Coord "+this.row+" "+this.col);
    }

    public void reset()
    {
        clear();
    }

    @Override
    public boolean equals(Object obj)                       {
        boolean flag;

        if (obj instanceof Coord)                           {
            // Two Coords are equal when row and column both match; any other object falls back to
            // identity comparison.
            flag = (row == ((Coord)obj).row) && (col == ((Coord)obj).col);
        }
        else
            flag = super.equals(obj);

        return flag;
    }
}
