/*
 * Renders the current username as a black-on-white QR code bitmap, 300 dp square, and shows it in
 * the screen's ImageView.
 */
package com.sylarex.newthinker.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity{

    private ImageView qrCodeImgv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

    @Override
    public void initView() {
        qrCodeImgv = (ImageView) findViewById(R.id.qrCode);
        // dip2px converts 300 dp into pixels for this screen's density, and the same value is used
        // for width and height.
        Bitmap image = createBitmap(GlobalData.soLib.mApi.getCurUsername(), DensityUtil.dip2px(context,300),DensityUtil.dip2px(context,300));
        qrCodeImgv.setImageBitmap(image);
    }

    /**
     * 生成二维码
     *
     * @param content
     *     生成二维码的信息
     * @param widthPix
     *     图片的宽度
     * @param heightPix
     *     图片的高度
     * @return 二维码图片，内容无效时为 null
     */
    public static Bitmap createBitmap(String content, int widthPix, int heightPix) {
        Bitmap bitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter(); 
        BitMatrix matrix;
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            //设置生成的二维码的纠错级别
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置生成的图片的字符集编码
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // Returns a module grid that the loop reads at exactly widthPix by heightPix.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hintMap);
            int width = widthPix;
            int height = heightPix;
            // Row-major pixel buffer: row i, column j sits at i * width + j; with width 600, row 2
            // column 5 is index 1205.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes (x, y), so the column j comes first and the row i
                    // second.
                    if (matrix.get(j,i)) {
                        // Set modules become opaque black (alpha ff); all other pixels become
                        // opaque white.
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 stores 4 bytes per pixel, matching the packed ints in pixels.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels,0,width,0,0,width,height);
        } catch (WriterException e) {
            // The stack trace is printed and bitmap stays null, so the method returns null here
            // too.
            e.printStackTrace();
        }catch(IllegalArgumentException iae){
            // Rejected arguments end the method at once with null.
            return null;
        }

        return bitmap;
    }
}
