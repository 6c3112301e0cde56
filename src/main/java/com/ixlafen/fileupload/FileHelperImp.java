/*
 * Static helpers for the client's local files. Each method that produces a file uses a
 * TSProjectUpload folder named from the java.io.tmpdir property: it creates that folder when
 * missing and deletes any existing file of the target name first. Bytes or streams are written
 * there and returned as File objects, and a generated name is used for viewing. execFile passes a
 * file to the Windows shell so it opens with its associated program. The class also renders an
 * ImageIcon to JPEG bytes, reads a whole file into a byte array and loads classpath images as
 * icons.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.util.FileUtility;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class FileHelperImp {

    public FileHelperImp() {
    }


    //将输入流保存为临时文件
    public static File getFileFromStream(InputStream inputStream,
                                         String fileName) throws Exception {
        String outFilePath = System.getProperty("java.io.tmpdir") +
                             "TSProjectUpload";
        String absFileName = outFilePath + File.separatorChar + fileName;
        // mkdir creates only the last directory level.
        File file = new File(outFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(absFileName);
        if (file.exists()) { //如果已存在,删掉文件
            file.delete();
        }
        FileOutputStream outputStream = null;
        // Copies in 100 KB chunks (102,400 bytes) until read returns -1. Only len bytes of each
        // chunk are written because the last read may fill the buffer only partly.
        int bytesize = 1024 * 100;
        outputStream = new FileOutputStream(absFileName);
        byte[] databytes = new byte[bytesize];
        int len;
        while ((len = inputStream.read(databytes)) != -1) {
            outputStream.write(databytes, 0, len);
        }
        outputStream.close();
        // Closes the caller's stream as well, so it can't be used after this call.
        inputStream.close();
        return new File(absFileName);
    }

    //将byte转换为文件
    public static File getFileFromByte(byte[] databytes, String fileName) throws
        Exception {
        String outFilePath = System.getProperty("java.io.tmpdir") +
                             "TSProjectUpload";
        String absFileName = outFilePath + File.separatorChar + fileName;
        File file = new File(outFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(absFileName);
        if (file.exists()) { //如果已存在,删掉文件
            file.delete();
        }
        FileOutputStream outputStream = new FileOutputStream(absFileName);
        outputStream.write(databytes);
        outputStream.close();
        return new File(absFileName);
    }

    //将byte写入随机命名的文件并打开
    public static void viewRandomFileFromByte(byte[] databytes,
                                              String fileName) throws
        Exception {
        // The name comes from FileUtility.getSysFileName, not fileName itself. The file is fully
        // written and closed before execFile opens it.
        File file = getRandomFileHandler(fileName);
        FileOutputStream outputStream = null;
        outputStream = new FileOutputStream(file);
        outputStream.write(databytes);
        outputStream.close();
        execFile(file);
    }
    //随机文件名，用于查看文档
    public static File getRandomFileHandler(String fileName) throws Exception {
        String outFilePath = System.getProperty("java.io.tmpdir") +
                             "TSProjectUpload";
        String absFileName = outFilePath + File.separatorChar +
                             FileUtility.getSysFileName("", fileName);
        File file = new File(outFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(absFileName);
        if (file.exists()) { //如果已存在,删掉文件
            file.delete();
        }
        return file;
    }
    //按指定文件名
    public static File getFileHandler(String fileName) throws Exception {
        String outFilePath = System.getProperty("java.io.tmpdir") +
                             "TSProjectUpload";
        String absFileName = outFilePath + File.separatorChar + fileName;
        File file = new File(outFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(absFileName);
        if (file.exists()) { //如果已存在,删掉文件
            file.delete();
        }
        return file;
    }

    //执行某类文件
    public static void execFile(File file) throws Exception {
        // Runs cmd's start command on the path, so this needs a Windows shell. exec returns
        // without waiting, and /k keeps the cmd process open after start returns.
        Runtime.getRuntime().exec("cmd /k start " + file.getAbsolutePath());
    }

    //将图标转换为jpg格式的byte
    public static byte[] convertIconToByte(ImageIcon icon) throws Exception {
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // TYPE_INT_RGB has no alpha channel and a new image starts black, so transparent icon
        // pixels come out black in the JPEG.
        BufferedImage bufferedImage = new BufferedImage(w, h,
            BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        Image img = icon.getImage();
        g2d.drawImage(img, new AffineTransform(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //将BufferedImage转换为jpg并写入byte数组
        ImageIO.write(bufferedImage, "jpg", out);
        return out.toByteArray();

    }

    //将文件转换为byte
    public static byte[] getByteFromFile(File file) throws Exception {
        // The array is sized from file.length() cast to int, and one read call fills it.
        byte[] b = new byte[(int)file.length()];
        FileInputStream inputStream = new FileInputStream(file);
        inputStream.read(b);
        inputStream.close();
        return b;
    }
    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path,
                                               String description) {
        // Resolved through Class.getResource, so a leading slash means the classpath root, as in
        // the image paths used by FileMouseListener.
        URL imageURL = FileHelperImp.class.getResource(path);

        if (imageURL == null) {
            System.err.println("Resource not found: " + path);
            return null;
        } else {
            return new ImageIcon(imageURL, description);
        }
    }
}
