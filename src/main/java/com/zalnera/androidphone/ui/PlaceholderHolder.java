/*
 * Empty class with no fields or methods.
 */
package com.zalnera.androidphone.ui;

class PlaceholderHolder {}
