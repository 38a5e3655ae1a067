// Stand-in for Google UMP's FormError (the stand-in's consent flow never fails).
package com.google.android.ump;

public class FormError {}
