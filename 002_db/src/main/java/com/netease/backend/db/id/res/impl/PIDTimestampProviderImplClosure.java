/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.backend.db.id.res.impl;

class PIDTimestampProviderImplClosure {}
