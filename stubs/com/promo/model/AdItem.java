// Stand-in for the maker's promo-ad client (its server is not rebuilt here): it serves the lists
// it holds, which are empty until a test fills them.
package com.promo.model;

public class AdItem {
    private final String id;
    private final String name;
    private final String imageName;
    private final String packageName;

    public AdItem(String id, String name, String imageName, String packageName) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        this.packageName = packageName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
