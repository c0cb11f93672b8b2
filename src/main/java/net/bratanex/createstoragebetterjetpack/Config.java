/*
 * Defines the mod's client-side tuning values as a NeoForge config spec and mirrors each value
 * into a plain static field that other code reads directly. The spec is built once in the static
 * initializer, and the main mod class registers it as a client config. Whenever a config built
 * from CLIENT_SPEC is loaded or reloaded, the event handlers copy every value into the cached
 * fields. Until the first Loading event, those fields hold Java defaults (false, 0, 0.0), not the
 * spec defaults. InputHandler reads the descend settings from these fields on every tick.
 */
package net.bratanex.createstoragebetterjetpack;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

// 在 CLIENT 端监听 Config 加载以自动调用 onLoading()
@EventBusSubscriber(modid = CreateStorageBetterJetpack.MOD_ID, value = Dist.CLIENT)
public class Config {
    // 创建 ModConfigSpec
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // 各配置项的引用
    public static final Client CLIENT;
    
    // ModConfigSpec：最终用于注册的配置
    public static final ModConfigSpec CLIENT_SPEC;
    
    static {
        // configure runs Client::new with BUILDER, so every define call in the Client constructor
        // becomes an entry, and then builds the spec. The left side is the Client holding the
        // per-entry value handles; the right side is the finished spec that gets registered.
        Pair<Client, ModConfigSpec> pair = BUILDER.configure(Client::new);
        
        CLIENT = pair.getLeft();
        CLIENT_SPEC = pair.getRight();
    }
    
    // 用于存储各配置项
    public static class Client {
        public final ModConfigSpec.BooleanValue DISABLE_DIVING_BOOTS;
        
        public final ModConfigSpec.BooleanValue DOUBLE_TAP_DESCEND;
        
        /**
         * Counted in client ticks, because InputHandler decrements its copy once per tick; allowed
         * range is 1 to 20, with a default of 7.
         */
        public final ModConfigSpec.IntValue DOUBLE_TAP_TIME_WINDOW;
        
        /**
         * Ticks from a single press until descending starts. With 0, InputHandler sets descending
         * on the press tick itself. With 2, it counts 2→1, then 1→0 on the next tick, then fires
         * on the tick after that, provided the key is still held.
         */
        public final ModConfigSpec.IntValue SINGLE_TAP_DESCEND_DELAY;
        
        public final ModConfigSpec.BooleanValue DONT_DISPLAY_HOVER_MESSAGE;
        
        public final ModConfigSpec.DoubleValue VERTICAL_MAX_SPEED;
        
        public final ModConfigSpec.DoubleValue FLYING_ASCEND_ACCELERATION;
        public final ModConfigSpec.DoubleValue FLYING_ASCEND_ACCELERATION_FACTOR;
        
        public final ModConfigSpec.DoubleValue HOVERING_ASCEND_ACCELERATION_FACTOR;
        public final ModConfigSpec.DoubleValue HOVERING_DESCEND_ACCELERATION_FACTOR;
        
        public final ModConfigSpec.DoubleValue HORIZONTAL_SPEED_MULTIPLIER;
        public final ModConfigSpec.DoubleValue HORIZONTAL_ACCELERATION_INITIAL_RATIO;
        public final ModConfigSpec.DoubleValue FLYING_HORIZONTAL_ACCELERATION_FACTOR;
        public final ModConfigSpec.DoubleValue HOVERING_HORIZONTAL_ACCELERATION_FACTOR;
        public final ModConfigSpec.DoubleValue SPRINT_SPEED_BOOST;
        public final ModConfigSpec.DoubleValue FAST_STOP_FACTOR;
        
        public final ModConfigSpec.DoubleValue ELYTRA_MAX_SPEED;
        public final ModConfigSpec.DoubleValue ELYTRA_HORIZONTAL_ACCELERATION;
        public final ModConfigSpec.DoubleValue ELYTRA_VERTICAL_ACCELERATION;
        
        // 构造函数（所有配置都是客户端配置）
        Client(ModConfigSpec.Builder builder) {
            DISABLE_DIVING_BOOTS = builder
                    .define("disable_diving_boots", false);
            
            DOUBLE_TAP_DESCEND = builder
                    .define("double_tap_descend", false);
            
            // defineInRange attaches a range check, so a file value outside 1..20 fails the spec's
            // validation instead of passing through as is.
            DOUBLE_TAP_TIME_WINDOW = builder
                    .defineInRange("double_tap_time_window", 7, 1, 20);
            
            SINGLE_TAP_DESCEND_DELAY = builder
                    .defineInRange("single_tap_descend_delay", 0, 0, 20);
            
            DONT_DISPLAY_HOVER_MESSAGE = builder
                    .define("dont_display_hover_message", true);
            
            VERTICAL_MAX_SPEED = builder
                    .defineInRange("vertical_max_speed", 0.8, 0D, 2D);
            
            FLYING_ASCEND_ACCELERATION = builder
                    .defineInRange("flying_ascend_acceleration", 0.05, 0D, Double.MAX_VALUE);
            
            FLYING_ASCEND_ACCELERATION_FACTOR = builder
                    .defineInRange("flying_ascend_acceleration_factor", 1.05, 1D, Double.MAX_VALUE);
            
            HOVERING_ASCEND_ACCELERATION_FACTOR = builder
                    .defineInRange("hovering_ascend_acceleration_factor", 0.4, 0D, 1D);
            
            HOVERING_DESCEND_ACCELERATION_FACTOR = builder
                    .defineInRange("hovering_descend_acceleration_factor", 0.4, 0D, 1D);
            
            HORIZONTAL_SPEED_MULTIPLIER = builder
                    .defineInRange("horizontal_speed_multiplier", 1.5, 0D, Double.MAX_VALUE);
            
            HORIZONTAL_ACCELERATION_INITIAL_RATIO = builder
                    .defineInRange("horizontal_acceleration_initial_ratio", 0.4, 0D, 1D);
            
            FLYING_HORIZONTAL_ACCELERATION_FACTOR = builder
                    .defineInRange("flying_horizontal_acceleration_factor", 0.3, 0D, Double.MAX_VALUE);
            
            HOVERING_HORIZONTAL_ACCELERATION_FACTOR = builder
                    .defineInRange("hovering_horizontal_acceleration_factor", 0.2, 0D, Double.MAX_VALUE);
            
            // Double.MIN_VALUE is the smallest positive double, not the most negative one, so 0
            // lies outside this range and only strictly positive boosts pass.
            SPRINT_SPEED_BOOST = builder
                    .defineInRange("sprint_speed_boost", 0.20, Double.MIN_VALUE, Double.MAX_VALUE);
            
            FAST_STOP_FACTOR = builder
                    .defineInRange("fast_stop_factor", 0.5, 0D, 1D);
            
            // The int literal 2 widens to the double 2.0 to match the other bounds.
            ELYTRA_MAX_SPEED = builder
                    .defineInRange("elytra_max_speed", 2, 0D, 5D);
            
            ELYTRA_HORIZONTAL_ACCELERATION = builder
                    .defineInRange("elytra_horizontal_acceleration", 0.4, 0D, Double.MAX_VALUE);
            
            ELYTRA_VERTICAL_ACCELERATION = builder
                    .defineInRange("elytra_vertical_acceleration", 0.3, 0D, Double.MAX_VALUE);
        }
    }
    
    // 缓存的配置值，方便调用
    public static boolean disable_diving_boots;
    /**
     * Each field shadows the spec entry with the same name, so readers get a plain value without a
     * lookup; the values are only as fresh as the last onLoading call.
     */
    public static boolean double_tap_descend;
    public static int double_tap_time_window;
    public static int single_tap_descend_delay;
    public static boolean dont_display_hover_message;
    public static double vertical_max_speed;
    public static double flying_ascend_acceleration;
    public static double flying_ascend_acceleration_factor;
    public static double hovering_ascend_acceleration_factor;
    public static double hovering_descend_acceleration_factor;
    public static double horizontal_speed_multiplier;
    public static double horizontal_acceleration_initial_ratio;
    public static double flying_horizontal_acceleration_factor;
    public static double hovering_horizontal_acceleration_factor;
    public static double sprint_speed_boost;
    public static double fast_stop_factor;
    public static double elytra_max_speed;
    public static double elytra_horizontal_acceleration;
    public static double elytra_vertical_acceleration;
    
    // 缓存读取
    static void onLoading() {
        // Copies every entry from the Client handles; it runs only from onLoad and onReload, after
        // both have confirmed that the event concerns CLIENT_SPEC.
        disable_diving_boots = CLIENT.DISABLE_DIVING_BOOTS.getAsBoolean();
        double_tap_descend = CLIENT.DOUBLE_TAP_DESCEND.getAsBoolean();
        double_tap_time_window = CLIENT.DOUBLE_TAP_TIME_WINDOW.getAsInt();
        single_tap_descend_delay = CLIENT.SINGLE_TAP_DESCEND_DELAY.getAsInt();
        dont_display_hover_message = CLIENT.DONT_DISPLAY_HOVER_MESSAGE.getAsBoolean();
        vertical_max_speed = CLIENT.VERTICAL_MAX_SPEED.getAsDouble();
        flying_ascend_acceleration = CLIENT.FLYING_ASCEND_ACCELERATION.getAsDouble();
        flying_ascend_acceleration_factor = CLIENT.FLYING_ASCEND_ACCELERATION_FACTOR.getAsDouble();
        hovering_ascend_acceleration_factor = CLIENT.HOVERING_ASCEND_ACCELERATION_FACTOR.getAsDouble();
        hovering_descend_acceleration_factor = CLIENT.HOVERING_DESCEND_ACCELERATION_FACTOR.getAsDouble();
        horizontal_speed_multiplier = CLIENT.HORIZONTAL_SPEED_MULTIPLIER.getAsDouble();
        horizontal_acceleration_initial_ratio = CLIENT.HORIZONTAL_ACCELERATION_INITIAL_RATIO.getAsDouble();
        flying_horizontal_acceleration_factor = CLIENT.FLYING_HORIZONTAL_ACCELERATION_FACTOR.getAsDouble();
        hovering_horizontal_acceleration_factor = CLIENT.HOVERING_HORIZONTAL_ACCELERATION_FACTOR.getAsDouble();
        sprint_speed_boost = CLIENT.SPRINT_SPEED_BOOST.getAsDouble();
        fast_stop_factor = CLIENT.FAST_STOP_FACTOR.getAsDouble();
        elytra_max_speed = CLIENT.ELYTRA_MAX_SPEED.getAsDouble();
        elytra_horizontal_acceleration = CLIENT.ELYTRA_HORIZONTAL_ACCELERATION.getAsDouble();
        elytra_vertical_acceleration = CLIENT.ELYTRA_VERTICAL_ACCELERATION.getAsDouble();
    }
    
    /**
     * 当首次读取完成时调用 onLoading
     */
    @SubscribeEvent
    static void onLoad(ModConfigEvent.Loading event) {
        // The Loading event is raised once per registered config, so this identity check keeps a
        // config built from any other spec from triggering a copy of CLIENT values.
        if (event.getConfig().getSpec() != CLIENT_SPEC) { return; }
        
        onLoading();
    }
    
    /**
     * 当配置文件重新加载时调用 onLoading
     */
    @SubscribeEvent
    static void onReload(ModConfigEvent.Reloading event) {
        // Reloading fires after an already loaded config changes, so re-copying here keeps the
        // cached fields in step with the current values.
        if (event.getConfig().getSpec() != CLIENT_SPEC) { return; }
        
        onLoading();
    }
}
