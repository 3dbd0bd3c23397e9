/*
 * Scales an image file to a target size and writes it out as JPEG; a width or height of zero is
 * worked out from the other so the aspect ratio is kept. main runs one sample scaling.
 */
package com.fensatia.common.core.util;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class MakePicture {
    public static void main(String[] args) {
        File sourceImgFile = new File("C:/xx.jpg");
        // A height of 0 is computed: a 2000x1500 source at width 1000 gets height 1000*1500/2000 =
        // 750.
        scaleImage(sourceImgFile, "C:/2.jpg", 1000, 0);
    }
    // 图片处理
    public static void scaleImage(File inputImage, String outputImage, int newWidth, int newHeight) {
        try {
            AffineTransform transform = new AffineTransform();
            BufferedImage inputBi = ImageIO.read(inputImage);
            File smallIcon = new File(outputImage);
            // 保持原图的宽高比
            int width = inputBi.getWidth();
            int height = inputBi.getHeight();
            if (newHeight == 0) {
                // Integer division truncates, so 1000*333/2000 gives 166; if both sizes are 0 both
                // stay 0 and the BufferedImage constructor throws.
                newHeight = newWidth * height / width;
            }
            if (newWidth == 0) {
                newWidth = newHeight * width / height;
            }
            transform.setToScale((double) newWidth / (double) width, (double) newHeight / (double) height);
            AffineTransformOp ato = new AffineTransformOp(transform, null);
            // TYPE_3BYTE_BGR has no alpha channel, so any transparency is dropped.
            BufferedImage outputBi = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_3BYTE_BGR);
            ato.filter(inputBi, outputBi);
            ImageIO.write(outputBi, "jpeg", smallIcon);

        } catch (Exception e) {
            // Every error, including an unreadable input for which ImageIO.read returns null, is
            // only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }


}
