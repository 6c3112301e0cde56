/*
 * Shows all versions of one file in a single-selection list. The constructor installs a fresh
 * model, renderer and mouse listener, then calls refresh, which loads the versions for fileId from
 * the inherited fileFacade into the inherited dataModel. The list it was opened from is kept so
 * the mouse listener can reach the user code behind it.
 */
package com.ixlafen.fileupload;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * 一个文件的所有版本列表
 */
class FileVersionList extends FileListDND1 {
    static final long serialVersionUID = 11L;
    private Long fileId;
    private FileListDND1 sourceFileDND;

    public FileVersionList(Long fileId, FileListDND1 sourceFileDND) {
        super();
        this.fileId = fileId;
        this.sourceFileDND = sourceFileDND;
        // The model must be in place before refresh, since refresh writes into dataModel.
        dataModel = new FileListDND1Model();
        setModel(dataModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new MyVersionCellRenderer());
        addMouseListener(new FileVersionMouseListener(this));
        refresh();
    }

    @Override
    public void refresh() {
        try {
            dataModel.setNode(fileFacade.getFileList(fileId));
            this.updateUI();
        } catch (Exception ex) {
            // On failure the list keeps its earlier contents, and the dialog names this class and
            // refresh as the source.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "获取文件版本发生错误：" + ex.getMessage()
                    + ";源:" + getClass().toString() + "  refresh",
                    "错误提示", JOptionPane.ERROR_MESSAGE);
        }
    }

    public Long getFileId() {
        return fileId;
    }

    public FileListDND1 getSourceFileDND() {
        return sourceFileDND;
    }
}
