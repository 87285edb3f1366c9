package com.calretec.android.modelobjects.resellObjects;

import java.util.ArrayList;

/**
 * One gallery folder of the image picker: its name and the paths of the images in it.
 */
public class ModelImages {

    private String strFolder;
    private ArrayList<String> allImagesPath;

    public String getStrFolder() {
        return strFolder;
    }

    public void setStrFolder(String strFolder) {
        this.strFolder = strFolder;
    }

    public ArrayList<String> getAllImagesPath() {
        return allImagesPath;
    }

    public void setAllImagesPath(ArrayList<String> allImagesPath) {
        this.allImagesPath = allImagesPath;
    }
}
