package com.talrabex.android.input.simeji.theme;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Test-only mend of the host: Robolectric 4.18.1 lists every file below an asset folder of the apk
 * ("glitter_01/HVGA_port.png"), where Android lists the folder's own entries ("glitter_01").
 */
@Implements(AssetManager.class)
public class AssetDirListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> names = new LinkedHashSet<String>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            // Keeps only the first path segment, so "glitter_01/HVGA_port.png" becomes
            // "glitter_01". The set drops repeats from a folder's many files and keeps the listing
            // order.
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
