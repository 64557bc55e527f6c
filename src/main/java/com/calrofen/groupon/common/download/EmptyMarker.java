/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calrofen.groupon.common.download;

class EmptyMarker {
}
