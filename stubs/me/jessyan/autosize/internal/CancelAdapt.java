/* Stand-in for AndroidAutoSize (me.jessyan.autosize): marks an activity that opts out of screen adaptation. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
