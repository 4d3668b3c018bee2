/*
 * Declares an empty package-private class without any fields or methods.
 */
package com.netease.backend.db.exec.tm;

class TransactionRecoveryClosure {
}
