/*
 * Lists the difficulty levels with the label resource of each and sends a level across a Parcel as
 * its ordinal.
 */
package com.telnelin.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnelin.sudoku.R;

import java.util.ArrayList;
import java.util.List;

public enum GameDifficulty implements Parcelable {
    Unspecified(R.string.difficulty_unspecified),
    Easy(R.string.difficulty_easy),
    Moderate(R.string.difficulty_moderate),
    Hard(R.string.difficulty_hard),
    Challenge(R.string.difficulty_challenge);

    private final int stringResID;

    GameDifficulty(int stringResID) {
        this.stringResID = stringResID;
    }

    public int getStringResID() {
        return stringResID;
    }

    /**
     * Leaves out Unspecified and keeps the levels in order from Easy to Challenge.
     */
    public static List<GameDifficulty> getValidDifficultyList() {
        List<GameDifficulty> result = new ArrayList<>();
        result.add(Easy);
        result.add(Moderate);
        result.add(Hard);
        result.add(Challenge);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes how earlier
        // parcels are read back.
        dest.writeInt(ordinal());
    }

    public static final Creator<GameDifficulty> CREATOR = new Creator<GameDifficulty>() {
        @Override
        public GameDifficulty createFromParcel(Parcel source) {
            // An ordinal outside values() throws ArrayIndexOutOfBoundsException.
            return GameDifficulty.values()[source.readInt()];
        }

        @Override
        public GameDifficulty[] newArray(int size) {
            return new GameDifficulty[size];
        }
    };
}
