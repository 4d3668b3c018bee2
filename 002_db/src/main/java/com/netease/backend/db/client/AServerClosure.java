/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.backend.db.client;

class AServerClosure {
}
