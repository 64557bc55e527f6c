/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrofen.groupon.core.common;

class PlaceholderStub {}
