// Stand-in for the image-picker library, which no registry serves: only the types and members that
// DishAddActivity names. Nothing in the app starts the picker; the album and the camera are used instead.
package net.yazeed44.imagepicker.util;

import java.util.ArrayList;

public class d {

    /** Receives the picked images, or the cancel. */
    public interface b {
        void a(ArrayList<net.yazeed44.imagepicker.b.b> images);

        void h();
    }
}
