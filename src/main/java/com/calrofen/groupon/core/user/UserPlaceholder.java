/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrofen.groupon.core.user;

class UserPlaceholder {
}
