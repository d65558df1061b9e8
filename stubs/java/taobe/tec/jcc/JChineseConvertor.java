// Stand-in for JChineseConvertor (taobe.tec.jcc): simplified -> traditional Chinese by a small
// character table (the words of device, room, scene and voice commands); other characters pass through.
package taobe.tec.jcc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts simplified characters through a short built-in table, so most pass through unchanged,
 * unlike the library, which loads a full table from a resource.
 */
public class JChineseConvertor {
    // pairs of simplified, traditional
    private static final String TABLE =
            "灯燈开開关關门門帘簾调調电電视視机機厅廳厨廚卧臥风風扫掃热熱温溫气氣阳陽书書儿兒间間楼樓园園车車库庫阀閥锁鎖报報"
            + "场場离離档檔声聲乐樂头頭摄攝总總设設备備换換红紅绿綠蓝藍黄黃节節动動启啟点點时時钟鐘后後个個请請帮幫这這里裡号號"
            + "边邊东東为為们們过過还還来來让讓说說话話听聽见見会會闭閉净淨湿濕烟煙雾霧传傳侦偵测測铃鈴欢歡网網络絡线線无無遥遙"
            + "学學习習卫衛厕廁饭飯读讀宝寶养養鱼魚顶頂带帶炉爐壶壺饮飲长長态態双雙单單两兩组組状狀导導际際体體图圖层層户戶内內"
            + "码碼键鍵闹鬧铺鋪处處实實验驗问問题題从從队隊对對发發现現给給经經进進运運远遠钮鈕显顯击擊复復删刪编編辑輯"
            + "响響级級数數执執暂暫继繼续續减減应應该該将將剧劇频頻";
    private static JChineseConvertor instance;
    private final Map<Character, Character> s2t = new HashMap<>();

    private JChineseConvertor() {
        for (int i = 0; i + 1 < TABLE.length(); i += 2) {
            s2t.put(TABLE.charAt(i), TABLE.charAt(i + 1));
        }
    }

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) instance = new JChineseConvertor();
        return instance;
    }

    public String s2t(String simplified) {
        if (simplified == null) return null;
        StringBuilder sb = new StringBuilder(simplified.length());
        for (int i = 0; i < simplified.length(); i++) {
            Character t = s2t.get(simplified.charAt(i));
            sb.append(t != null ? t : simplified.charAt(i));
        }
        return sb.toString();
    }
}
