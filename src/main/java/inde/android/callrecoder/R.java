package inde.android.callrecoder;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int translate_uphide=0x7f040000;
        public static final int translate_upshow=0x7f040001;
    }
    public static final class array {
        public static final int sorttype=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bottomtitle_bg=0x7f070001;
        public static final int normal=0x7f070003;
        public static final int pressed=0x7f070002;
        public static final int title=0x7f070008;
        public static final int title_darkblue=0x7f070009;
        public static final int title_darkyellow=0x7f07000a;
        public static final int toptitle_bg=0x7f070000;
        public static final int toptitle_bg_green=0x7f070004;
        public static final int toptitle_bg_pink=0x7f070007;
        public static final int toptitle_bg_purple=0x7f070006;
        public static final int toptitle_bg_yellow=0x7f070005;
    }
    public static final class dimen {
        public static final int big=0x7f060001;
        public static final int medium=0x7f060002;
        public static final int small=0x7f060003;
        public static final int widget_margin=0x7f060000;
    }
    public static final class drawable {
        public static final int back_button_layer=0x7f020000;
        public static final int bk_round=0x7f020001;
        public static final int button_layer=0x7f020002;
        public static final int delete_button_layer=0x7f020003;
        public static final int gradient_bk_round=0x7f020004;
        public static final int gradient_fg=0x7f020005;
        public static final int greenprogress=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_media_pause=0x7f020009;
        public static final int ic_media_play=0x7f02000a;
        public static final int layer_bk_back_round_border3d=0x7f02000b;
        public static final int layer_bk_delete_round_border3d=0x7f02000c;
        public static final int layer_bk_other_border3d=0x7f02000d;
        public static final int layer_bk_round=0x7f02000e;
        public static final int layer_bk_round_border3d=0x7f02000f;
        public static final int layer_fg_back_border3d=0x7f020010;
        public static final int layer_fg_delete_border3d=0x7f020011;
        public static final int layer_fg_other_border3d=0x7f020012;
        public static final int sym_call_incoming=0x7f020013;
        public static final int sym_call_outgoing=0x7f020014;
    }
    public static final class id {
        public static final int animatedmsg_msg=0x7f0b0000;
        public static final int datelog_date=0x7f0b0026;
        public static final int datelog_delstatus=0x7f0b0027;
        public static final int datelog_plusminus=0x7f0b0024;
        public static final int datelog_subitem_container=0x7f0b0028;
        public static final int datelog_type=0x7f0b0025;
        public static final int dellogdata_back=0x7f0b0001;
        public static final int dellogdata_delete=0x7f0b0004;
        public static final int dellogdata_lv=0x7f0b0003;
        public static final int dellogdata_selall=0x7f0b0002;
        public static final int dialog_addnote=0x7f0b0029;
        public static final int dialog_delmultifile_lv=0x7f0b002a;
        public static final int googleadView=0x7f0b0008;
        public static final int hodoadView=0x7f0b0007;
        public static final int log_bkcolor=0x7f0b002b;
        public static final int log_delstatus=0x7f0b0032;
        public static final int log_dura=0x7f0b002d;
        public static final int log_note=0x7f0b0030;
        public static final int log_phnumber=0x7f0b002e;
        public static final int log_size=0x7f0b0031;
        public static final int log_timestamp=0x7f0b002f;
        public static final int log_type=0x7f0b002c;
        public static final int main_vf=0x7f0b0005;
        public static final int menu_settings=0x7f0b003a;
        public static final int namelog_delstatus=0x7f0b0036;
        public static final int namelog_name=0x7f0b0035;
        public static final int namelog_plusminus=0x7f0b0033;
        public static final int namelog_subitem_container=0x7f0b0037;
        public static final int namelog_type=0x7f0b0034;
        public static final int notification_status_icon=0x7f0b0038;
        public static final int notification_title=0x7f0b0039;
        public static final int playing_addnote=0x7f0b0010;
        public static final int playing_back=0x7f0b0009;
        public static final int playing_calltype=0x7f0b000b;
        public static final int playing_contact=0x7f0b000c;
        public static final int playing_deletevoice=0x7f0b0015;
        public static final int playing_dura=0x7f0b000d;
        public static final int playing_filename=0x7f0b000a;
        public static final int playing_note=0x7f0b000f;
        public static final int playing_playvoice=0x7f0b0011;
        public static final int playing_playvoice_currenttime=0x7f0b0013;
        public static final int playing_playvoice_progress=0x7f0b0014;
        public static final int playing_playvoice_text=0x7f0b0012;
        public static final int playing_timestamp=0x7f0b000e;
        public static final int setting_audiosource=0x7f0b0018;
        public static final int setting_audiosource_mic=0x7f0b0019;
        public static final int setting_audiosource_voicecall=0x7f0b001a;
        public static final int setting_enablerecoder=0x7f0b0017;
        public static final int setting_myrecording=0x7f0b0016;
        public static final int setting_recoder_status=0x7f0b001d;
        public static final int setting_sdcrad_pbar=0x7f0b001b;
        public static final int setting_sdcrad_text=0x7f0b001c;
        public static final int showlogdata_back=0x7f0b001e;
        public static final int showlogdata_del=0x7f0b0021;
        public static final int showlogdata_empty_lv=0x7f0b0022;
        public static final int showlogdata_lv=0x7f0b0023;
        public static final int showlogdata_selsorttype=0x7f0b001f;
        public static final int showlogdata_sorttype=0x7f0b0020;
        public static final int vponContainerView=0x7f0b0006;
    }
    public static final class layout {
        public static final int activity_animatedmsg=0x7f030000;
        public static final int activity_dellogdata=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_playing=0x7f030003;
        public static final int activity_setting=0x7f030004;
        public static final int activity_showlogdata=0x7f030005;
        public static final int datelogitem=0x7f030006;
        public static final int dialog_addnote=0x7f030007;
        public static final int dialog_delmultifile=0x7f030008;
        public static final int logitem=0x7f030009;
        public static final int namelogitem=0x7f03000a;
        public static final int notification=0x7f03000b;
    }
    public static final class menu {
        public static final int activity_main=0x7f0a0000;
    }
    public static final class string {
        public static final int addnote=0x7f080015;
        public static final int addnotehint=0x7f08001e;
        public static final int allrecord=0x7f08000f;
        public static final int app_name=0x7f080000;
        public static final int audiosource=0x7f08000a;
        public static final int back=0x7f08000d;
        public static final int bydate=0x7f080012;
        public static final int byname=0x7f080011;
        public static final int del=0x7f08000e;
        public static final int delete=0x7f080013;
        public static final int deletemsg=0x7f08001d;
        public static final int deletetitle=0x7f08001c;
        public static final int enablerecord=0x7f080009;
        public static final int endrecording=0x7f080024;
        public static final int filename=0x7f080020;
        public static final int hello_world=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int myrecording=0x7f080008;
        public static final int no=0x7f08001b;
        public static final int nologdata=0x7f080019;
        public static final int nonote=0x7f08001f;
        public static final int notify_donerecord=0x7f080022;
        public static final int notify_recording=0x7f080021;
        public static final int pause=0x7f080017;
        public static final int play=0x7f080016;
        public static final int recoder_status_disable=0x7f080005;
        public static final int recoder_status_enable=0x7f080004;
        public static final int sdcard_avail=0x7f080007;
        public static final int sdcard_total=0x7f080006;
        public static final int sdcardsize=0x7f08000b;
        public static final int selectall=0x7f080014;
        public static final int sortby=0x7f080010;
        public static final int startrecording=0x7f080023;
        public static final int stopplay=0x7f080018;
        public static final int title_activity_main=0x7f080003;
        public static final int warning=0x7f08000c;
        public static final int yes=0x7f08001a;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int Theme_Transparent=0x7f090001;
    }
}
