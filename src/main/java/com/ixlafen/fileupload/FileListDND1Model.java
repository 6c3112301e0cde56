/*
 * Minimal ListModel over a plain java.util.List that can be replaced with setNode; a null list
 * reads as empty, with size 0.
 */
package com.ixlafen.fileupload;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class FileListDND1Model implements ListModel {
    FileListDND1 theList;
    List node;

    public FileListDND1Model() {

    }


    public void setNode(List node) {
        this.node = node;
    }

    public List getNode() {
        return node;
    }

    public Object getElementAt(int index) {
        if (node != null) {
            return node.get(index);
        } else {
            return null;
        }
    }

    public int getSize() {
        if (node != null) {
            return node.size();
        } else {
            return 0;
        }
    }

    /**
     * Listeners are not stored and no change events are fired, so a JList showing this model is
     * not notified when setNode replaces the data.
     */
    public void addListDataListener(ListDataListener l) {
    }

    public void removeListDataListener(ListDataListener l) {
    }

}
