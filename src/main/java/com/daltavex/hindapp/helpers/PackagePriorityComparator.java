/*
 * Orders ResolveInfo entries by a fixed list of package priorities. A package's priority is its
 * index in the chosen list, and all unlisted packages share the lowest priority, equal to the list
 * size. Ties are broken by a case-insensitive package name compare.
 */
package com.daltavex.hindapp.helpers;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PackagePriorityComparator implements Comparator {

    private static final String[] defaultPackages =
            {
                    "com.whatsapp",
                    "com.twitter.android",
                    "com.facebook.orca",
                    "com.bsb.hike",
                    "com.facebook.katana",
                    "com.linkedin.android",
                    "com.google.android.talk",
                    "com.google.android.apps.plus"
            };

    private static final String[] alternatePackages =
            {
                    "com.whatsapp",
                    "com.facebook.orca",
                    "com.google.android.talk",
                    "com.bsb.hike",
                    "com.facebook.katana",
                    "com.twitter.android",
                    "com.google.android.apps.plus"
            };

    /**
     * Maps each listed package name to its index; a name listed twice would keep its later index.
     */
    private Map<String, Integer> priorityMap;

    public PackagePriorityComparator() {
        this(false);
    }

    /**
     * true selects the alternate list, false the default one.
     */
    public PackagePriorityComparator(boolean selected) {
        setPackages(selected ? alternatePackages : defaultPackages);
    }

    private void setPackages(String[] packages) {
        this.priorityMap = new HashMap<>();
        if (packages != null) {
            for (int i = 0; i < packages.length; i++) {
                priorityMap.put(packages[i], i);
            }
        }
    }

    /**
     * Returns a negative value when the first argument's package should come first. With the
     * 8-entry default list, the package at index 0 against an unlisted one (priority 8) gives -1,
     * and two unlisted packages compare by name. The alternate list has 7 entries and omits one
     * package from the default list, so that package falls to priority 7.
     */
    public int compareResolveInfo(ResolveInfo rhs, ResolveInfo lhs) {
        int a = 0;
        int b = 0;

        // higher priority packages get lower "a" and "b" values:
        int defaultPriority = priorityMap.size();
        String packageNameA = rhs.activityInfo.packageName;
        String packageNameB = lhs.activityInfo.packageName;

        if (priorityMap.containsKey(packageNameA)) {
            a = priorityMap.get(packageNameA);
        } else {
            a = defaultPriority;
        }

        if (priorityMap.containsKey(packageNameB)) {
            b = priorityMap.get(packageNameB);
        } else {
            b = defaultPriority;
        }

        // if priorities match use basic name compare - otherwise use priority
        if (a == b) {
            return packageNameA.compareToIgnoreCase(packageNameB);
        } else if (a < b) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o, Object rhs) {
        // Both arguments must be ResolveInfo, or the casts throw ClassCastException; the raw
        // Comparator type does not check this at compile time.
        return compareResolveInfo((ResolveInfo) o, (ResolveInfo) rhs);
    }
}
