/*
 * Declares an empty package-private class with no members.
 */
package com.netease.backend.ipservice.server;

class NotFoundIP {

}
