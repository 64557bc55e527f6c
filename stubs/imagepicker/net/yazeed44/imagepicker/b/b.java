// Stand-in for the image-picker library, which no registry serves: one picked image, by its file path.
package net.yazeed44.imagepicker.b;

public class b {
    public String b_3;
}
