/*
 * Describes each board format by its side length, section height and section width plus a label
 * resource, and sends a format across a Parcel as its ordinal.
 */
package com.telnelin.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnelin.sudoku.R;

import java.util.ArrayList;
import java.util.List;

public enum GameType implements Parcelable {
    /**
     * A 1x1 board with 1x1 sections, left out of getValidGameTypes.
     */
    Unspecified(1, 1, 1, R.string.gametype_unspecified),
    /**
     * Sections are 2 rows high and 3 columns wide. size must be a multiple of both for GameBoard's
     * section arithmetic to tile the board.
     */
    Default_6x6(6, 2, 3, R.string.gametype_default_6x6),
    Default_9x9(9, 3, 3, R.string.gametype_default_9x9),
    Default_12x12(12, 3, 4, R.string.gametype_default_12x12);

    private final int size;
    private final int sectionHeight;
    private final int sectionWidth;
    private final int stringResID;

    GameType(int size, int sectionHeight, int sectionWidth, int stringResID) {
        this.size = size;
        this.sectionHeight = sectionHeight;
        this.sectionWidth = sectionWidth;
        this.stringResID = stringResID;
    }

    public int getSize() {
        return size;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    public int getStringResID() {
        return stringResID;
    }

    /**
     * Offered in this order, with 9x9 first; Unspecified is left out.
     */
    public static List<GameType> getValidGameTypes() {
        List<GameType> result = new ArrayList<>();
        result.add(Default_9x9);
        result.add(Default_6x6);
        result.add(Default_12x12);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the ordinal, so the constant order must stay stable; createFromParcel indexes
        // values() with it.
        dest.writeInt(ordinal());
    }

    public static final Creator<GameType> CREATOR = new Creator<GameType>() {
        @Override
        public GameType createFromParcel(Parcel source) {
            return GameType.values()[source.readInt()];
        }

        @Override
        public GameType[] newArray(int size) {
            return new GameType[size];
        }
    };
}
