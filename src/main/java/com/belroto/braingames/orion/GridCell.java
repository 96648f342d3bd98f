/*
 * Holds one grid cell: its position, size, bitmap, rotation mode, current and starting phase, and
 * lock, visibility and flag states. The constructor reduces both phases modulo
 * RotationModes.modeSizes[mode], so mode must be a valid index; for example, with a size of 4,
 * phase 6 is stored as 2. clone builds an equal cell through the constructor.
 */
package com.belroto.braingames.orion;

import android.graphics.Bitmap;

import com.belroto.gamedata.RotationModes;

public class GridCell
{
    int x, y;
    int width, height;
    Bitmap bitmap;
    int mode;
    int phase;
    int initialPhase;
    boolean isLocked;
    boolean isVisible;
    boolean flag = false;

    public GridCell(Bitmap bitmap, int x, int y, int w, int h, int mode, int phase, int initialPhase, boolean isLocked, boolean isVisible, boolean flag)
    {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.bitmap = bitmap;
        this.mode = mode;
        this.phase = phase % RotationModes.modeSizes[this.mode];
        this.initialPhase = initialPhase % RotationModes.modeSizes[this.mode];
        this.isLocked = isLocked;
        this.isVisible = isVisible;
        this.flag = flag;
    }

    @Override
    public GridCell clone() {
        return new GridCell(this.bitmap,
            this.x, this.y,
            this.width, this.height,
            this.mode, 
            this.phase, this.initialPhase,
            this.isLocked, this.isVisible, this.flag);
    }

    /**
     * Copies every field except the bitmap; the phases are taken as they are, without reapplying
     * the modulo.
     */
    public void copyFrom(GridCell source) {
        this.x = source.x;
        this.y = source.y;
        this.width = source.width;
        this.height = source.height;
        this.mode = source.mode;
        this.isLocked = source.isLocked;
        this.isVisible = source.isVisible;
        this.phase = source.phase;
        this.initialPhase = source.initialPhase;
        this.flag = source.flag;
    }
}
