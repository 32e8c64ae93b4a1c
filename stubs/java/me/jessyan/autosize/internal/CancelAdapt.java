// Stand-in for AndroidAutoSize (not served): marks an activity that keeps the system density. Nothing
// here rescales, so the mark has no further effect.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
