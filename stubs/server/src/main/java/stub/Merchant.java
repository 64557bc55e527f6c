// Part of a small stand-in for the merchant API server (http://e.shop.example/), used by tests and the
// start command: one merchant account with its own data (messages, dish types, dishes, activities), all
// kept in memory. Every new merchant starts with the same default data (see seed()).
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Merchant {
    public final String uid;
    public String phone, password, merchantName, branchName, contact = "", avatar;
    public final List<Message> messages = new ArrayList<>();   // newest first
    public final List<DishType> dishTypes = new ArrayList<>(); // typeId 1..n in list order
    public final List<Dish> dishes = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>(); // newest first
    int nextMsgId = 1, nextDishId = 1, nextActivityId = 1;

    public static final class Message {
        public int msgId, status; // status 0 = unread, 1 = read
        public String title, content, timeStr;

        Map<String, Object> json() {
            return StubIo.obj("status", status, "msgId", "" + msgId, "title", title, "content", content, "timeStr", timeStr);
        }
    }

    public static final class DishType {
        public int typeId;
        public String typeName;

        Map<String, Object> json() {
            return StubIo.obj("typeId", typeId, "typeName", typeName);
        }
    }

    public static final class Dish {
        public int dishId, dishTypeId, isSign;
        public String dishName, imageUrl, avgPrice, tasteDesc;

        Map<String, Object> json() { // the app reads every field as a string
            return StubIo.obj("dishId", "" + dishId, "dishName", dishName, "imageUrl", imageUrl, "avgPrice", avgPrice,
                    "tasteDesc", tasteDesc, "dishTypeId", "" + dishTypeId, "isSign", "" + isSign);
        }
    }

    public static final class Activity {
        public int activityId, status; // 1 审核中, 2 进行中, 3 已结束
        public String title, content, startDate, endDate; // yyyy-MM-dd

        Map<String, Object> json() {
            return StubIo.obj("activityId", "" + activityId, "title", title, "content", content, "status", status,
                    "startDate", startDate, "endDate", endDate);
        }
    }

    Merchant(String uid, String phone, String password, String merchantName, String branchName, String avatar) {
        this.uid = uid;
        this.phone = phone;
        this.password = password;
        this.merchantName = merchantName;
        this.branchName = branchName;
        this.avatar = avatar;
    }

    public int unreadCount() {
        int n = 0;
        for (Message m : messages) if (m.status == 0) n++;
        return n;
    }

    public Message addMessage(String title, String content, String timeStr) {
        Message m = new Message();
        m.msgId = nextMsgId++;
        m.title = title;
        m.content = content;
        m.timeStr = timeStr;
        messages.add(0, m);
        return m;
    }

    public Dish findDish(int id) {
        for (Dish d : dishes) if (d.dishId == id) return d;
        return null;
    }

    public Activity findActivity(int id) {
        for (Activity a : activities) if (a.activityId == id) return a;
        return null;
    }

    public DishType findType(int id) {
        for (DishType t : dishTypes) if (t.typeId == id) return t;
        return null;
    }

    Dish putDish(int typeId, String name, String price, String taste, String imageUrl) {
        Dish d = new Dish();
        d.dishId = nextDishId++;
        d.dishTypeId = typeId;
        d.isSign = typeId == 1 ? 1 : 0;
        d.dishName = name;
        d.avgPrice = price;
        d.tasteDesc = taste;
        d.imageUrl = imageUrl != null ? imageUrl : MerchantServer.FILES + "img/dish_" + uid + "_" + d.dishId + ".jpg";
        dishes.add(d);
        return d;
    }

    Activity putActivity(String title, String content, LocalDate start, LocalDate end, int status) {
        Activity a = new Activity();
        a.activityId = nextActivityId++;
        a.title = title;
        a.content = content;
        a.startDate = start.toString();
        a.endDate = end.toString();
        a.status = status;
        activities.add(0, a);
        return a;
    }

    /** The default data every merchant starts with. */
    void seed() {
        String[][] msgs = {
            {"欢迎入驻", "欢迎使用商户助手。"}, {"活动审核通知", "您提交的活动正在审核。"}, {"系统维护通知", "周日凌晨系统维护。"},
            {"结算提醒", "上月账单已生成。"}, {"新功能上线", "菜品中心支持上传图片。"}, {"经营小贴士", "完善招牌菜信息。"},
            {"评价提醒", "您有新的顾客评价。"}, {"活动报名", "周末美食节开始报名。"}, {"资质审核通过", "营业执照审核已通过。"},
            {"账户安全", "请定期修改登录密码。"}, {"服务协议更新", "商户服务协议已更新。"}, {"入驻成功", "恭喜您成功入驻平台！"}};
        LocalDate today = LocalDate.now();
        for (int i = msgs.length - 1; i >= 0; i--) {
            Message m = addMessage(msgs[i][0], msgs[i][1], today.minusDays(i) + String.format(" %02d:%02d", 9 + i % 9, i * 5 % 60));
            m.status = i < 3 ? 0 : 1; // the three newest are unread
        }
        String[] types = {"招牌菜", "热菜", "凉菜", "汤羹主食"};
        for (int i = 0; i < types.length; i++) {
            DishType t = new DishType();
            t.typeId = i + 1;
            t.typeName = types[i];
            dishTypes.add(t);
        }
        String[] signature = {"招牌红烧肉", "香辣烤鱼", "秘制酱鸭", "干锅牛蛙", "剁椒鱼头", "宫保鸡丁",
            "水煮牛肉", "糖醋排骨", "东坡肘子", "回锅肉", "毛血旺", "蒜蓉粉丝虾"};
        for (int i = 0; i < signature.length; i++) putDish(1, signature[i], "" + (38 + i * 4), "咸鲜适中，肥而不腻", null);
        putDish(2, "鱼香肉丝", "28", "酸甜微辣", null);
        putDish(2, "麻婆豆腐", "18", "麻辣鲜香", null);
        putDish(2, "清炒时蔬", "16", "清淡爽口", null);
        putDish(3, "拍黄瓜", "12", "蒜香清爽", null);
        putDish(3, "口水鸡", "32", "麻辣鲜嫩", null);
        putDish(4, "西红柿蛋汤", "15", "酸甜开胃", null);
        putDish(4, "扬州炒饭", "20", "粒粒分明", null);
        putActivity("开业酬宾", "全场菜品八八折。", today.minusDays(60), today.minusDays(30), 3);
        putActivity("周末特惠", "周末到店消费满 100 减 20。", today.minusDays(3), today.plusDays(27), 2);
        putActivity("新品尝鲜", "新品上市，首单立减 10 元。", today.plusDays(1), today.plusDays(15), 1);
    }
}
