package com.dordenia.travel;

public final class R {
    public static final class attr {
        public static final int dividerWidth=0x7f010000;
    }
    public static final class color {
        public static final int back_gray=0x7f050009;
        public static final int black=0x7f050000;
        public static final int black_half=0x7f05000e;
        public static final int blue=0x7f050004;
        public static final int dark_gray=0x7f050008;
        public static final int gold_yellow=0x7f050005;
        public static final int gray=0x7f050006;
        public static final int green=0x7f050003;
        public static final int line_gray=0x7f050007;
        public static final int main_text=0x7f05000c;
        public static final int main_text_select=0x7f05000d;
        public static final int red=0x7f050001;
        public static final int top_background=0x7f05000b;
        public static final int top_weather=0x7f05000a;
        public static final int tou=0x7f05000f;
        public static final int white=0x7f050002;
    }
    public static final class drawable {
        public static final int bg_fc=0x7f020000;
        public static final int bg_fc_hover=0x7f020001;
        public static final int bg_fuchuang=0x7f020002;
        public static final int bg_input=0x7f020003;
        public static final int bg_jqtp=0x7f020004;
        public static final int bg_liunian=0x7f020005;
        public static final int bg_menu=0x7f020006;
        public static final int bg_menu_02=0x7f020007;
        public static final int bg_person_headpic=0x7f020008;
        public static final int bg_time=0x7f020009;
        public static final int bg_weather=0x7f02000a;
        public static final int bg_zuji=0x7f02000b;
        public static final int button_camera=0x7f02000c;
        public static final int button_download_voice=0x7f02000d;
        public static final int button_food=0x7f02000e;
        public static final int button_food_hover=0x7f02000f;
        public static final int button_footprint=0x7f020010;
        public static final int button_footprint_hover=0x7f020011;
        public static final int button_home=0x7f020012;
        public static final int button_home_hover=0x7f020013;
        public static final int button_hot=0x7f020014;
        public static final int button_hot_hover=0x7f020015;
        public static final int button_mine=0x7f020016;
        public static final int button_mine_hover=0x7f020017;
        public static final int button_pause=0x7f020018;
        public static final int button_person02=0x7f020019;
        public static final int button_photowall=0x7f02001a;
        public static final int button_photowall_hover=0x7f02001b;
        public static final int button_play=0x7f02001c;
        public static final int button_wc=0x7f02001d;
        public static final int button_wc_hover=0x7f02001e;
        public static final int current_location=0x7f02001f;
        public static final int dark_dot=0x7f020020;
        public static final int delete_selecter=0x7f020021;
        public static final int detail_pause=0x7f020022;
        public static final int detail_play=0x7f020023;
        public static final int detail_selecter=0x7f020024;
        public static final int dot=0x7f020025;
        public static final int food_selecter=0x7f020026;
        public static final int ground_overlay=0x7f020027;
        public static final int headpic=0x7f020028;
        public static final int headpic_border=0x7f020029;
        public static final int home_selecter=0x7f02002a;
        public static final int hot_selecter=0x7f02002b;
        public static final int ic_launcher=0x7f02002c;
        public static final int icon_addfriend=0x7f02002d;
        public static final int icon_back02=0x7f02002e;
        public static final int icon_en=0x7f02002f;
        public static final int icon_entry=0x7f020030;
        public static final int icon_food=0x7f020031;
        public static final int icon_gcoding=0x7f020032;
        public static final int icon_location=0x7f020033;
        public static final int icon_location03=0x7f020034;
        public static final int icon_location_food=0x7f020035;
        public static final int icon_location_now=0x7f020036;
        public static final int icon_location_play=0x7f020037;
        public static final int icon_location_played=0x7f020038;
        public static final int icon_location_playing=0x7f020039;
        public static final int icon_location_wc=0x7f02003a;
        public static final int icon_mark=0x7f02003b;
        public static final int icon_marka=0x7f02003c;
        public static final int icon_markb=0x7f02003d;
        public static final int icon_markc=0x7f02003e;
        public static final int icon_markd=0x7f02003f;
        public static final int icon_marke=0x7f020040;
        public static final int icon_markf=0x7f020041;
        public static final int icon_markg=0x7f020042;
        public static final int icon_markh=0x7f020043;
        public static final int icon_marki=0x7f020044;
        public static final int icon_markj=0x7f020045;
        public static final int icon_path=0x7f020046;
        public static final int icon_photowall=0x7f020047;
        public static final int icon_photowall02=0x7f020048;
        public static final int icon_point=0x7f020049;
        public static final int icon_select=0x7f02004a;
        public static final int icon_share=0x7f02004b;
        public static final int icon_share_g=0x7f02004c;
        public static final int icon_st=0x7f02004d;
        public static final int icon_time=0x7f02004e;
        public static final int icon_time_big=0x7f02004f;
        public static final int icon_trash=0x7f020050;
        public static final int icon_trash_g=0x7f020051;
        public static final int icon_wx_login=0x7f020052;
        public static final int icon_yes=0x7f020053;
        public static final int icon_zuji=0x7f020054;
        public static final int img_default_small=0x7f020055;
        public static final int info_selecter=0x7f020056;
        public static final int layout_bg=0x7f020057;
        public static final int line_location=0x7f020058;
        public static final int list_icon=0x7f020059;
        public static final int location_icon=0x7f02005a;
        public static final int main_bottom=0x7f02005b;
        public static final int main_location=0x7f02005c;
        public static final int map_icon=0x7f02005d;
        public static final int map_selecter=0x7f02005e;
        public static final int mian_view_back=0x7f02005f;
        public static final int mine_selecter=0x7f020060;
        public static final int path_selecter=0x7f020061;
        public static final int photo_selecter=0x7f020062;
        public static final int pic_add=0x7f020063;
        public static final int pic_add_hover=0x7f020064;
        public static final int play_selecter=0x7f020065;
        public static final int popup=0x7f020066;
        public static final int popup_down=0x7f020067;
        public static final int popup_left=0x7f020068;
        public static final int popup_middle=0x7f020069;
        public static final int popup_right=0x7f02006a;
        public static final int popup_side=0x7f02006b;
        public static final int pre_=0x7f02006c;
        public static final int pre_down_=0x7f02006d;
        public static final int qc_icon=0x7f02006e;
        public static final int return_homepage=0x7f02006f;
        public static final int search_icon=0x7f020070;
        public static final int share_selecter=0x7f020071;
        public static final int start_selecter=0x7f020072;
        public static final int wc_selecter=0x7f020073;
        public static final int wellcome=0x7f020074;
        public static final int white_dot=0x7f020075;
    }
    public static final class id {
        public static final int LinearLayout=0x7f080015;
        public static final int adress_text=0x7f080030;
        public static final int bmapView=0x7f080005;
        public static final int bottom_bar=0x7f08000f;
        public static final int bottom_layout=0x7f080018;
        public static final int bt_return=0x7f080003;
        public static final int btn=0x7f080049;
        public static final int btnicon=0x7f080048;
        public static final int current_location=0x7f080006;
        public static final int current_weather=0x7f08003a;
        public static final int date=0x7f080053;
        public static final int delete_photo=0x7f08001a;
        public static final int detail_content=0x7f080012;
        public static final int detail_image=0x7f080009;
        public static final int detail_image_view=0x7f08000a;
        public static final int detail_play=0x7f08000b;
        public static final int distance=0x7f08002c;
        public static final int down_voice=0x7f08000c;
        public static final int down_voice_text=0x7f08000d;
        public static final int ds_title=0x7f080011;
        public static final int event_iamge=0x7f080057;
        public static final int gallery=0x7f08001c;
        public static final int go_title=0x7f080013;
        public static final int grid=0x7f080007;
        public static final int iamge_layout=0x7f080056;
        public static final int icon=0x7f08004e;
        public static final int icon_foot=0x7f080043;
        public static final int icon_game=0x7f080059;
        public static final int icon_iame=0x7f08005b;
        public static final int icon_invit=0x7f080047;
        public static final int icon_photo=0x7f080045;
        public static final int image=0x7f080029;
        public static final int invite_friend=0x7f080046;
        public static final int is_public=0x7f08005d;
        public static final int item_image=0x7f080024;
        public static final int item_pasue=0x7f080025;
        public static final int item_view=0x7f080023;
        public static final int itemlayout=0x7f080022;
        public static final int iv_start=0x7f08005e;
        public static final int ll=0x7f080028;
        public static final int loading=0x7f080014;
        public static final int location_i=0x7f080010;
        public static final int location_layout=0x7f080058;
        public static final int location_list=0x7f080033;
        public static final int location_text=0x7f08002b;
        public static final int login=0x7f080041;
        public static final int main=0x7f08004b;
        public static final int main_frame=0x7f080036;
        public static final int main_topbar=0x7f080002;
        public static final int map_icon=0x7f080034;
        public static final int map_layout=0x7f080037;
        public static final int my_content=0x7f080055;
        public static final int my_foot=0x7f080042;
        public static final int my_photo=0x7f080044;
        public static final int no_content=0x7f08001b;
        public static final int not_show=0x7f080031;
        public static final int pager=0x7f080021;
        public static final int path_descrption=0x7f080051;
        public static final int path_list=0x7f080052;
        public static final int path_name=0x7f08004f;
        public static final int path_time=0x7f080050;
        public static final int pic_des=0x7f08002f;
        public static final int pic_num_text=0x7f080020;
        public static final int post_new=0x7f080054;
        public static final int progress=0x7f08002a;
        public static final int progress_bar=0x7f080016;
        public static final int public_layout=0x7f08005a;
        public static final int reddot=0x7f08004a;
        public static final int scrollView1=0x7f08000e;
        public static final int search_icon=0x7f080035;
        public static final int select=0x7f080032;
        public static final int select_item=0x7f08002d;
        public static final int select_pic=0x7f08001e;
        public static final int share_photo=0x7f080019;
        public static final int show_food=0x7f080038;
        public static final int show_wc=0x7f080039;
        public static final int tab=0x7f080001;
        public static final int take_pic=0x7f080004;
        public static final int text=0x7f08002e;
        public static final int textView1=0x7f08005c;
        public static final int top=0x7f08001f;
        public static final int top_title=0x7f080008;
        public static final int tv=0x7f080017;
        public static final int tv_place_name=0x7f080026;
        public static final int user=0x7f08004d;
        public static final int user_layout=0x7f08003e;
        public static final int user_name=0x7f080040;
        public static final int user_pic=0x7f08003f;
        public static final int view=0x7f08004c;
        public static final int view_image=0x7f08003c;
        public static final int view_list=0x7f08003b;
        public static final int view_name=0x7f08003d;
        public static final int viewpager=0x7f080027;
        public static final int vp=0x7f080000;
        public static final int wall_title=0x7f08001d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_overlay=0x7f030001;
        public static final int detail_layout=0x7f030002;
        public static final int dialog_loading=0x7f030003;
        public static final int fr_hot_grid=0x7f030004;
        public static final int fr_image_gallery=0x7f030005;
        public static final int fr_image_grid=0x7f030006;
        public static final int fr_image_list=0x7f030007;
        public static final int fr_image_pager=0x7f030008;
        public static final int grid_itme=0x7f030009;
        public static final int guide=0x7f03000a;
        public static final int item_gallery_image=0x7f03000b;
        public static final int item_grid_hot=0x7f03000c;
        public static final int item_grid_image=0x7f03000d;
        public static final int item_list_image=0x7f03000e;
        public static final int item_pager_image=0x7f03000f;
        public static final int list_text=0x7f030010;
        public static final int location=0x7f030011;
        public static final int main_layout=0x7f030012;
        public static final int main_photo_layout=0x7f030013;
        public static final int main_view_itme=0x7f030014;
        public static final int my_layout=0x7f030015;
        public static final int new_main_tab_item_layout=0x7f030016;
        public static final int new_main_tab_layout=0x7f030017;
        public static final int path_itme=0x7f030018;
        public static final int path_layout=0x7f030019;
        public static final int path_title_itme=0x7f03001a;
        public static final int post_events=0x7f03001b;
        public static final int splash=0x7f03001c;
        public static final int what_new_four=0x7f03001d;
        public static final int what_new_one=0x7f03001e;
    }
    public static final class raw {
        public static final int trial_license_20150530=0x7f040000;
    }
    public static final class string {
        public static final int ac_name_complex=0x7f060020;
        public static final int ac_name_image_gallery=0x7f06001f;
        public static final int ac_name_image_grid=0x7f06001c;
        public static final int ac_name_image_hot=0x7f06001d;
        public static final int ac_name_image_list=0x7f06001b;
        public static final int ac_name_image_pager=0x7f06001e;
        public static final int app_des=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int button_image_gallery=0x7f060025;
        public static final int button_image_grid=0x7f060023;
        public static final int button_image_list=0x7f060022;
        public static final int button_image_pager=0x7f060024;
        public static final int button_list_and_grid=0x7f060026;
        public static final int content_hint=0x7f06001a;
        public static final int descr_image=0x7f06002d;
        public static final int detail_des=0x7f060035;
        public static final int down_finish=0x7f060038;
        public static final int down_start=0x7f060037;
        public static final int down_voice=0x7f060036;
        public static final int errcode_cancel=0x7f060017;
        public static final int errcode_deny=0x7f060018;
        public static final int errcode_success=0x7f060016;
        public static final int errcode_unknown=0x7f060019;
        public static final int go_see_detail=0x7f060034;
        public static final int home=0x7f060006;
        public static final int hot_place=0x7f060005;
        public static final int invit_friend=0x7f06000b;
        public static final int label_examples=0x7f060021;
        public static final int login=0x7f06000c;
        public static final int logout=0x7f06000d;
        public static final int menu_item_clear_disc_cache=0x7f06002a;
        public static final int menu_item_clear_memory_cache=0x7f060029;
        public static final int menu_item_pause_on_fling=0x7f06002c;
        public static final int menu_item_pause_on_scroll=0x7f06002b;
        public static final int my=0x7f060004;
        public static final int my_foot=0x7f060007;
        public static final int my_loc_des=0x7f060030;
        public static final int my_location=0x7f06002f;
        public static final int my_photo=0x7f06000a;
        public static final int net_3g=0x7f060014;
        public static final int net_wifi=0x7f060015;
        public static final int no_net=0x7f060013;
        public static final int no_show_remind=0x7f060033;
        public static final int no_view_remind=0x7f060032;
        public static final int not_login=0x7f06000f;
        public static final int not_show_location=0x7f060031;
        public static final int open_all=0x7f060011;
        public static final int open_to=0x7f06002e;
        public static final int opento=0x7f060010;
        public static final int path=0x7f060003;
        public static final int photo=0x7f060008;
        public static final int photo_wall=0x7f060009;
        public static final int publish=0x7f06000e;
        public static final int self=0x7f060012;
        public static final int share_titile=0x7f060002;
        public static final int title_grid=0x7f060028;
        public static final int title_list=0x7f060027;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f070001;
        public static final int ProgressBarStyle=0x7f070003;
        /**  style for the loading Dialog
         */
        public static final int loadingDialogStyle=0x7f070002;
    }
    public static final class styleable {
        /**  Attributes that can be used with a HorizontalListView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #HorizontalListView_android_divider com.dordenia.travel:android_divider}</code></td><td></td></tr>
         <tr><td><code>{@link #HorizontalListView_android_fadingEdgeLength com.dordenia.travel:android_fadingEdgeLength}</code></td><td></td></tr>
         <tr><td><code>{@link #HorizontalListView_android_requiresFadingEdge com.dordenia.travel:android_requiresFadingEdge}</code></td><td></td></tr>
         <tr><td><code>{@link #HorizontalListView_dividerWidth com.dordenia.travel:dividerWidth}</code></td><td></td></tr>
         </table>
         @see #HorizontalListView_android_divider
         @see #HorizontalListView_android_fadingEdgeLength
         @see #HorizontalListView_android_requiresFadingEdge
         @see #HorizontalListView_dividerWidth
         */
        public static final int[] HorizontalListView={
            0x010100e0, 0x01010129, 0x010103a5,
            0x7f010000
        };
        /**  <p>This symbol is the offset where the {@link android.R.attr#divider}
                attribute's value can be found in the {@link #HorizontalListView} array.


                <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                @attr name android:divider
                */
        public static final int HorizontalListView_android_divider=1;
        /**  <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
                attribute's value can be found in the {@link #HorizontalListView} array.


                <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                @attr name android:fadingEdgeLength
                */
        public static final int HorizontalListView_android_fadingEdgeLength=0;
        /**  <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
                attribute's value can be found in the {@link #HorizontalListView} array.


                <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                @attr name android:requiresFadingEdge
                */
        public static final int HorizontalListView_android_requiresFadingEdge=2;
        /**  <p>This symbol is the offset where the {@link com.dordenia.travel.R.attr#dividerWidth}
                attribute's value can be found in the {@link #HorizontalListView} array.
                */
        public static final int HorizontalListView_dividerWidth=3;
    };
}
