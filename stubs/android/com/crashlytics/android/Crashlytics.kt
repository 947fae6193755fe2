// Stand-in for Crashlytics, which no registry serves here: a kit that reports nothing.
package com.crashlytics.android

class Crashlytics
