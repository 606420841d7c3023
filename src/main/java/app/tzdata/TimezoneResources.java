/*
 * Maps each bundled time zone data entry to a fixed int id, held as public static final int
 * constants in the nested RawTimezones class. Callers read a constant by name, such as
 * TimezoneResources.RawTimezones.__tzdata_europe_paris, and use the number it holds. Nothing here
 * keeps state or needs calls in any order. The names run in ascending character-code order and the
 * values climb by exactly one from 2131558400 to 2131558839, so an entry's zero-based position
 * equals its value minus 2131558400. Each constant has a literal initializer, so Java inlines it
 * into every class that reads it, and a changed value only reaches readers once they are
 * recompiled.
 */
package app.tzdata;

// Resource ids of the bundled raw time zone data files.
public final class TimezoneResources {
  /**
   * Static nested holder, so its constants are reached through the outer class name without
   * creating an instance of either class. All 440 values are distinct, which lets them serve
   * together as case labels in one switch statement; a repeated value would make such a switch
   * fail to compile. Names share the __tzdata_ prefix, then a region segment such as africa or
   * europe, and each region's values form one unbroken run with no gap before the next region.
   */
  public static final class RawTimezones {
    /**
     * Lowest value, at offset 0. Every later constant is this base plus its position in the list,
     * so the next entry is 2131558401 and the entry at offset 100 is 2131558500.
     */
    public static final int __tzdata_africa_abidjan = 2131558400;

    /**
     * Reversing the mapping uses the same base: 2131558401 minus 2131558400 gives 1, the second
     * entry, accra, which sorts after abidjan because 'c' follows 'b' at the second letter.
     */
    public static final int __tzdata_africa_accra = 2131558401;

    public static final int __tzdata_africa_addis_ababa = 2131558402;

    public static final int __tzdata_africa_algiers = 2131558403;

    public static final int __tzdata_africa_asmara = 2131558404;

    public static final int __tzdata_africa_bamako = 2131558405;

    public static final int __tzdata_africa_bangui = 2131558406;

    public static final int __tzdata_africa_banjul = 2131558407;

    public static final int __tzdata_africa_bissau = 2131558408;

    public static final int __tzdata_africa_blantyre = 2131558409;

    public static final int __tzdata_africa_brazzaville = 2131558410;

    public static final int __tzdata_africa_bujumbura = 2131558411;

    public static final int __tzdata_africa_cairo = 2131558412;

    public static final int __tzdata_africa_casablanca = 2131558413;

    public static final int __tzdata_africa_ceuta = 2131558414;

    public static final int __tzdata_africa_conakry = 2131558415;

    public static final int __tzdata_africa_dakar = 2131558416;

    /**
     * Place names made of several words are joined with underscores. dar_es_salaam (2131558417)
     * comes after dakar (2131558416) because "dak" sorts before "dar", and before djibouti
     * (2131558418) because 'a' sorts before 'j'.
     */
    public static final int __tzdata_africa_dar_es_salaam = 2131558417;

    public static final int __tzdata_africa_djibouti = 2131558418;

    public static final int __tzdata_africa_douala = 2131558419;

    public static final int __tzdata_africa_el_aaiun = 2131558420;

    public static final int __tzdata_africa_freetown = 2131558421;

    public static final int __tzdata_africa_gaborone = 2131558422;

    public static final int __tzdata_africa_harare = 2131558423;

    public static final int __tzdata_africa_johannesburg = 2131558424;

    public static final int __tzdata_africa_juba = 2131558425;

    public static final int __tzdata_africa_kampala = 2131558426;

    public static final int __tzdata_africa_khartoum = 2131558427;

    public static final int __tzdata_africa_kigali = 2131558428;

    public static final int __tzdata_africa_kinshasa = 2131558429;

    public static final int __tzdata_africa_lagos = 2131558430;

    public static final int __tzdata_africa_libreville = 2131558431;

    public static final int __tzdata_africa_lome = 2131558432;

    public static final int __tzdata_africa_luanda = 2131558433;

    public static final int __tzdata_africa_lubumbashi = 2131558434;

    public static final int __tzdata_africa_lusaka = 2131558435;

    public static final int __tzdata_africa_malabo = 2131558436;

    public static final int __tzdata_africa_maputo = 2131558437;

    public static final int __tzdata_africa_maseru = 2131558438;

    public static final int __tzdata_africa_mbabane = 2131558439;

    public static final int __tzdata_africa_mogadishu = 2131558440;

    public static final int __tzdata_africa_monrovia = 2131558441;

    public static final int __tzdata_africa_nairobi = 2131558442;

    public static final int __tzdata_africa_ndjamena = 2131558443;

    public static final int __tzdata_africa_niamey = 2131558444;

    public static final int __tzdata_africa_nouakchott = 2131558445;

    public static final int __tzdata_africa_ouagadougou = 2131558446;

    public static final int __tzdata_africa_porto_novo = 2131558447;

    public static final int __tzdata_africa_sao_tome = 2131558448;

    public static final int __tzdata_africa_tripoli = 2131558449;

    public static final int __tzdata_africa_tunis = 2131558450;

    /**
     * Last africa entry, at offset 51, so the africa run holds 52 constants, from 2131558400
     * through 2131558451.
     */
    public static final int __tzdata_africa_windhoek = 2131558451;

    /**
     * The america run starts one above the last africa id, at offset 52, and ends at 2131558594,
     * 143 constants in all. It is the largest run in the class.
     */
    public static final int __tzdata_america_adak = 2131558452;

    public static final int __tzdata_america_anchorage = 2131558453;

    public static final int __tzdata_america_anguilla = 2131558454;

    public static final int __tzdata_america_antigua = 2131558455;

    public static final int __tzdata_america_araguaina = 2131558456;

    /**
     * A deeper path adds another underscore-joined segment. The twelve argentina constants,
     * 2131558457 through 2131558468, sit together between antigua (2131558455) and aruba
     * (2131558469), since "arg" sorts after "ant" and before "aru".
     */
    public static final int __tzdata_america_argentina_buenos_aires = 2131558457;

    public static final int __tzdata_america_argentina_catamarca = 2131558458;

    public static final int __tzdata_america_argentina_cordoba = 2131558459;

    public static final int __tzdata_america_argentina_jujuy = 2131558460;

    public static final int __tzdata_america_argentina_la_rioja = 2131558461;

    public static final int __tzdata_america_argentina_mendoza = 2131558462;

    public static final int __tzdata_america_argentina_rio_gallegos = 2131558463;

    public static final int __tzdata_america_argentina_salta = 2131558464;

    public static final int __tzdata_america_argentina_san_juan = 2131558465;

    public static final int __tzdata_america_argentina_san_luis = 2131558466;

    public static final int __tzdata_america_argentina_tucuman = 2131558467;

    public static final int __tzdata_america_argentina_ushuaia = 2131558468;

    public static final int __tzdata_america_aruba = 2131558469;

    public static final int __tzdata_america_asuncion = 2131558470;

    public static final int __tzdata_america_atikokan = 2131558471;

    public static final int __tzdata_america_bahia = 2131558472;

    /**
     * A name that is a prefix of another sorts first, so bahia takes 2131558472 and bahia_banderas
     * takes 2131558473. The same rule puts dawson (2131558494) directly before dawson_creek
     * (2131558495).
     */
    public static final int __tzdata_america_bahia_banderas = 2131558473;

    public static final int __tzdata_america_barbados = 2131558474;

    public static final int __tzdata_america_belem = 2131558475;

    public static final int __tzdata_america_belize = 2131558476;

    public static final int __tzdata_america_blanc_sablon = 2131558477;

    public static final int __tzdata_america_boa_vista = 2131558478;

    public static final int __tzdata_america_bogota = 2131558479;

    public static final int __tzdata_america_boise = 2131558480;

    public static final int __tzdata_america_cambridge_bay = 2131558481;

    public static final int __tzdata_america_campo_grande = 2131558482;

    public static final int __tzdata_america_cancun = 2131558483;

    public static final int __tzdata_america_caracas = 2131558484;

    public static final int __tzdata_america_cayenne = 2131558485;

    public static final int __tzdata_america_cayman = 2131558486;

    public static final int __tzdata_america_chicago = 2131558487;

    public static final int __tzdata_america_chihuahua = 2131558488;

    public static final int __tzdata_america_costa_rica = 2131558489;

    public static final int __tzdata_america_creston = 2131558490;

    public static final int __tzdata_america_cuiaba = 2131558491;

    public static final int __tzdata_america_curacao = 2131558492;

    public static final int __tzdata_america_danmarkshavn = 2131558493;

    public static final int __tzdata_america_dawson = 2131558494;

    public static final int __tzdata_america_dawson_creek = 2131558495;

    public static final int __tzdata_america_denver = 2131558496;

    public static final int __tzdata_america_detroit = 2131558497;

    public static final int __tzdata_america_dominica = 2131558498;

    public static final int __tzdata_america_edmonton = 2131558499;

    public static final int __tzdata_america_eirunepe = 2131558500;

    public static final int __tzdata_america_el_salvador = 2131558501;

    public static final int __tzdata_america_fortaleza = 2131558502;

    public static final int __tzdata_america_glace_bay = 2131558503;

    /**
     * godthab (2131558504) precedes goose_bay (2131558505) because the third letters differ, 'd'
     * against 'o', before any underscore is reached.
     */
    public static final int __tzdata_america_godthab = 2131558504;

    public static final int __tzdata_america_goose_bay = 2131558505;

    public static final int __tzdata_america_grand_turk = 2131558506;

    public static final int __tzdata_america_grenada = 2131558507;

    public static final int __tzdata_america_guadeloupe = 2131558508;

    public static final int __tzdata_america_guatemala = 2131558509;

    public static final int __tzdata_america_guayaquil = 2131558510;

    public static final int __tzdata_america_guyana = 2131558511;

    public static final int __tzdata_america_halifax = 2131558512;

    public static final int __tzdata_america_havana = 2131558513;

    public static final int __tzdata_america_hermosillo = 2131558514;

    /**
     * The eight indiana constants run from 2131558515 to 2131558522. They all come before inuvik
     * (2131558523) because "ind" sorts below "inu".
     */
    public static final int __tzdata_america_indiana_indianapolis = 2131558515;

    public static final int __tzdata_america_indiana_knox = 2131558516;

    public static final int __tzdata_america_indiana_marengo = 2131558517;

    public static final int __tzdata_america_indiana_petersburg = 2131558518;

    public static final int __tzdata_america_indiana_tell_city = 2131558519;

    public static final int __tzdata_america_indiana_vevay = 2131558520;

    public static final int __tzdata_america_indiana_vincennes = 2131558521;

    public static final int __tzdata_america_indiana_winamac = 2131558522;

    public static final int __tzdata_america_inuvik = 2131558523;

    public static final int __tzdata_america_iqaluit = 2131558524;

    public static final int __tzdata_america_jamaica = 2131558525;

    public static final int __tzdata_america_juneau = 2131558526;

    /**
     * kentucky adds two constants, 2131558527 and 2131558528, between juneau and la_paz. The
     * second segments louisville and monticello set their order within the pair.
     */
    public static final int __tzdata_america_kentucky_louisville = 2131558527;

    public static final int __tzdata_america_kentucky_monticello = 2131558528;

    public static final int __tzdata_america_la_paz = 2131558529;

    public static final int __tzdata_america_lima = 2131558530;

    public static final int __tzdata_america_los_angeles = 2131558531;

    public static final int __tzdata_america_maceio = 2131558532;

    public static final int __tzdata_america_managua = 2131558533;

    public static final int __tzdata_america_manaus = 2131558534;

    public static final int __tzdata_america_martinique = 2131558535;

    public static final int __tzdata_america_matamoros = 2131558536;

    public static final int __tzdata_america_mazatlan = 2131558537;

    public static final int __tzdata_america_menominee = 2131558538;

    public static final int __tzdata_america_merida = 2131558539;

    public static final int __tzdata_america_metlakatla = 2131558540;

    public static final int __tzdata_america_mexico_city = 2131558541;

    public static final int __tzdata_america_miquelon = 2131558542;

    public static final int __tzdata_america_moncton = 2131558543;

    public static final int __tzdata_america_monterrey = 2131558544;

    public static final int __tzdata_america_montevideo = 2131558545;

    /**
     * montreal (2131558546) falls between montevideo (2131558545) and montserrat (2131558547).
     * Comparing "monte", "montr" and "monts" at the fifth letter gives e, r, s. monterrey
     * (2131558544) precedes montevideo because 'r' sorts below 'v' at the sixth letter.
     */
    public static final int __tzdata_america_montreal = 2131558546;

    public static final int __tzdata_america_montserrat = 2131558547;

    public static final int __tzdata_america_nassau = 2131558548;

    /**
     * new_york sits at offset 149, so 2131558400 plus 149 gives its value. Any id in this run can
     * be traced back to its name the same way.
     */
    public static final int __tzdata_america_new_york = 2131558549;

    public static final int __tzdata_america_nipigon = 2131558550;

    public static final int __tzdata_america_nome = 2131558551;

    public static final int __tzdata_america_noronha = 2131558552;

    /**
     * The three north_dakota constants, 2131558553 to 2131558555, follow noronha (2131558552)
     * since 'o' sorts below 't' at the fourth letter. Inside the group, beulah, center and
     * new_salem order by their own first letters.
     */
    public static final int __tzdata_america_north_dakota_beulah = 2131558553;

    public static final int __tzdata_america_north_dakota_center = 2131558554;

    public static final int __tzdata_america_north_dakota_new_salem = 2131558555;

    public static final int __tzdata_america_ojinaga = 2131558556;

    public static final int __tzdata_america_panama = 2131558557;

    public static final int __tzdata_america_pangnirtung = 2131558558;

    public static final int __tzdata_america_paramaribo = 2131558559;

    public static final int __tzdata_america_phoenix = 2131558560;

    /**
     * The underscore has code 95, below every lowercase letter (97 and up). So port_au_prince
     * (2131558561) and port_of_spain (2131558562) both come before porto_velho (2131558563), even
     * though all three begin with "port".
     */
    public static final int __tzdata_america_port_au_prince = 2131558561;

    public static final int __tzdata_america_port_of_spain = 2131558562;

    public static final int __tzdata_america_porto_velho = 2131558563;

    public static final int __tzdata_america_puerto_rico = 2131558564;

    public static final int __tzdata_america_rainy_river = 2131558565;

    public static final int __tzdata_america_rankin_inlet = 2131558566;

    public static final int __tzdata_america_recife = 2131558567;

    public static final int __tzdata_america_regina = 2131558568;

    public static final int __tzdata_america_resolute = 2131558569;

    public static final int __tzdata_america_rio_branco = 2131558570;

    /**
     * santa_isabel (2131558571) comes before santarem (2131558572) for the same reason: at the
     * sixth character '_' sorts below 'r'.
     */
    public static final int __tzdata_america_santa_isabel = 2131558571;

    public static final int __tzdata_america_santarem = 2131558572;

    public static final int __tzdata_america_santiago = 2131558573;

    public static final int __tzdata_america_santo_domingo = 2131558574;

    public static final int __tzdata_america_sao_paulo = 2131558575;

    public static final int __tzdata_america_scoresbysund = 2131558576;

    public static final int __tzdata_america_sitka = 2131558577;

    /**
     * st_johns (2131558578) follows sitka (2131558577) because 't' follows 'i' at the second
     * letter. The st_ names then order by what follows the underscore: johns, kitts, lucia,
     * thomas, vincent, ids 578 to 582 in their last three digits.
     */
    public static final int __tzdata_america_st_johns = 2131558578;

    public static final int __tzdata_america_st_kitts = 2131558579;

    public static final int __tzdata_america_st_lucia = 2131558580;

    public static final int __tzdata_america_st_thomas = 2131558581;

    public static final int __tzdata_america_st_vincent = 2131558582;

    public static final int __tzdata_america_swift_current = 2131558583;

    public static final int __tzdata_america_tegucigalpa = 2131558584;

    public static final int __tzdata_america_thule = 2131558585;

    public static final int __tzdata_america_thunder_bay = 2131558586;

    public static final int __tzdata_america_tijuana = 2131558587;

    public static final int __tzdata_america_toronto = 2131558588;

    public static final int __tzdata_america_tortola = 2131558589;

    public static final int __tzdata_america_vancouver = 2131558590;

    public static final int __tzdata_america_whitehorse = 2131558591;

    public static final int __tzdata_america_winnipeg = 2131558592;

    public static final int __tzdata_america_yakutat = 2131558593;

    /**
     * Last america entry, at offset 194, so america covers offsets 52 through 194.
     */
    public static final int __tzdata_america_yellowknife = 2131558594;

    /**
     * The antarctica run holds eleven constants, 2131558595 to 2131558605. mcmurdo follows mawson
     * because 'c' sorts above 'a' at the second letter.
     */
    public static final int __tzdata_antarctica_casey = 2131558595;

    public static final int __tzdata_antarctica_davis = 2131558596;

    public static final int __tzdata_antarctica_dumontdurville = 2131558597;

    public static final int __tzdata_antarctica_macquarie = 2131558598;

    public static final int __tzdata_antarctica_mawson = 2131558599;

    public static final int __tzdata_antarctica_mcmurdo = 2131558600;

    public static final int __tzdata_antarctica_palmer = 2131558601;

    public static final int __tzdata_antarctica_rothera = 2131558602;

    public static final int __tzdata_antarctica_syowa = 2131558603;

    public static final int __tzdata_antarctica_troll = 2131558604;

    public static final int __tzdata_antarctica_vostok = 2131558605;

    /**
     * The asia run spans 2131558606 to 2131558684, 79 constants, the second largest run after
     * america.
     */
    public static final int __tzdata_asia_aden = 2131558606;

    public static final int __tzdata_asia_almaty = 2131558607;

    public static final int __tzdata_asia_amman = 2131558608;

    public static final int __tzdata_asia_anadyr = 2131558609;

    public static final int __tzdata_asia_aqtau = 2131558610;

    public static final int __tzdata_asia_aqtobe = 2131558611;

    public static final int __tzdata_asia_ashgabat = 2131558612;

    public static final int __tzdata_asia_baghdad = 2131558613;

    public static final int __tzdata_asia_bahrain = 2131558614;

    public static final int __tzdata_asia_baku = 2131558615;

    public static final int __tzdata_asia_bangkok = 2131558616;

    public static final int __tzdata_asia_beirut = 2131558617;

    public static final int __tzdata_asia_bishkek = 2131558618;

    public static final int __tzdata_asia_brunei = 2131558619;

    public static final int __tzdata_asia_choibalsan = 2131558620;

    public static final int __tzdata_asia_chongqing = 2131558621;

    public static final int __tzdata_asia_colombo = 2131558622;

    public static final int __tzdata_asia_damascus = 2131558623;

    public static final int __tzdata_asia_dhaka = 2131558624;

    public static final int __tzdata_asia_dili = 2131558625;

    public static final int __tzdata_asia_dubai = 2131558626;

    public static final int __tzdata_asia_dushanbe = 2131558627;

    public static final int __tzdata_asia_gaza = 2131558628;

    public static final int __tzdata_asia_harbin = 2131558629;

    public static final int __tzdata_asia_hebron = 2131558630;

    /**
     * ho_chi_minh (2131558631) precedes hong_kong (2131558632) because the underscore sorts below
     * 'n', and hong_kong precedes hovd (2131558633) because 'n' sorts below 'v'.
     */
    public static final int __tzdata_asia_ho_chi_minh = 2131558631;

    public static final int __tzdata_asia_hong_kong = 2131558632;

    public static final int __tzdata_asia_hovd = 2131558633;

    public static final int __tzdata_asia_irkutsk = 2131558634;

    public static final int __tzdata_asia_jakarta = 2131558635;

    public static final int __tzdata_asia_jayapura = 2131558636;

    public static final int __tzdata_asia_jerusalem = 2131558637;

    public static final int __tzdata_asia_kabul = 2131558638;

    public static final int __tzdata_asia_kamchatka = 2131558639;

    public static final int __tzdata_asia_karachi = 2131558640;

    public static final int __tzdata_asia_kashgar = 2131558641;

    public static final int __tzdata_asia_kathmandu = 2131558642;

    public static final int __tzdata_asia_khandyga = 2131558643;

    public static final int __tzdata_asia_kolkata = 2131558644;

    public static final int __tzdata_asia_krasnoyarsk = 2131558645;

    /**
     * kuala_lumpur (2131558646), kuching (2131558647) and kuwait (2131558648) are ordered by their
     * third letters a, c and w.
     */
    public static final int __tzdata_asia_kuala_lumpur = 2131558646;

    public static final int __tzdata_asia_kuching = 2131558647;

    public static final int __tzdata_asia_kuwait = 2131558648;

    public static final int __tzdata_asia_macau = 2131558649;

    public static final int __tzdata_asia_magadan = 2131558650;

    public static final int __tzdata_asia_makassar = 2131558651;

    public static final int __tzdata_asia_manila = 2131558652;

    public static final int __tzdata_asia_muscat = 2131558653;

    public static final int __tzdata_asia_nicosia = 2131558654;

    public static final int __tzdata_asia_novokuznetsk = 2131558655;

    public static final int __tzdata_asia_novosibirsk = 2131558656;

    public static final int __tzdata_asia_omsk = 2131558657;

    public static final int __tzdata_asia_oral = 2131558658;

    public static final int __tzdata_asia_phnom_penh = 2131558659;

    public static final int __tzdata_asia_pontianak = 2131558660;

    public static final int __tzdata_asia_pyongyang = 2131558661;

    public static final int __tzdata_asia_qatar = 2131558662;

    public static final int __tzdata_asia_qyzylorda = 2131558663;

    public static final int __tzdata_asia_rangoon = 2131558664;

    public static final int __tzdata_asia_riyadh = 2131558665;

    public static final int __tzdata_asia_sakhalin = 2131558666;

    public static final int __tzdata_asia_samarkand = 2131558667;

    public static final int __tzdata_asia_seoul = 2131558668;

    public static final int __tzdata_asia_shanghai = 2131558669;

    public static final int __tzdata_asia_singapore = 2131558670;

    public static final int __tzdata_asia_taipei = 2131558671;

    public static final int __tzdata_asia_tashkent = 2131558672;

    public static final int __tzdata_asia_tbilisi = 2131558673;

    public static final int __tzdata_asia_tehran = 2131558674;

    public static final int __tzdata_asia_thimphu = 2131558675;

    public static final int __tzdata_asia_tokyo = 2131558676;

    public static final int __tzdata_asia_ulaanbaatar = 2131558677;

    public static final int __tzdata_asia_urumqi = 2131558678;

    /**
     * ust_nera (2131558679) follows urumqi (2131558678) because 's' sorts above 'r' at the second
     * letter.
     */
    public static final int __tzdata_asia_ust_nera = 2131558679;

    public static final int __tzdata_asia_vientiane = 2131558680;

    public static final int __tzdata_asia_vladivostok = 2131558681;

    public static final int __tzdata_asia_yakutsk = 2131558682;

    public static final int __tzdata_asia_yekaterinburg = 2131558683;

    public static final int __tzdata_asia_yerevan = 2131558684;

    /**
     * The atlantic run holds ten constants, 2131558685 to 2131558694. st_helena (2131558693)
     * precedes stanley (2131558694) because the underscore sorts below 'a'.
     */
    public static final int __tzdata_atlantic_azores = 2131558685;

    public static final int __tzdata_atlantic_bermuda = 2131558686;

    public static final int __tzdata_atlantic_canary = 2131558687;

    public static final int __tzdata_atlantic_cape_verde = 2131558688;

    public static final int __tzdata_atlantic_faroe = 2131558689;

    public static final int __tzdata_atlantic_madeira = 2131558690;

    public static final int __tzdata_atlantic_reykjavik = 2131558691;

    public static final int __tzdata_atlantic_south_georgia = 2131558692;

    public static final int __tzdata_atlantic_st_helena = 2131558693;

    public static final int __tzdata_atlantic_stanley = 2131558694;

    /**
     * The australia run holds twelve constants, 2131558695 to 2131558706. Right after it come
     * names with no region segment.
     */
    public static final int __tzdata_australia_adelaide = 2131558695;

    public static final int __tzdata_australia_brisbane = 2131558696;

    public static final int __tzdata_australia_broken_hill = 2131558697;

    public static final int __tzdata_australia_currie = 2131558698;

    public static final int __tzdata_australia_darwin = 2131558699;

    public static final int __tzdata_australia_eucla = 2131558700;

    public static final int __tzdata_australia_hobart = 2131558701;

    public static final int __tzdata_australia_lindeman = 2131558702;

    public static final int __tzdata_australia_lord_howe = 2131558703;

    public static final int __tzdata_australia_melbourne = 2131558704;

    public static final int __tzdata_australia_perth = 2131558705;

    public static final int __tzdata_australia_sydney = 2131558706;

    /**
     * cet (2131558707) opens a stretch where single-segment names sit in the same sorted order
     * among the etc and europe runs. cet, cst6cdt, eet, est and est5edt take one id each, 707 to
     * 711 in their last three digits.
     */
    public static final int __tzdata_cet = 2131558707;

    public static final int __tzdata_cst6cdt = 2131558708;

    public static final int __tzdata_eet = 2131558709;

    public static final int __tzdata_est = 2131558710;

    /**
     * est5edt (2131558711) follows est (2131558710) because est is its prefix. It comes before
     * etc_gmt (2131558712) since 's' sorts below 't' at the second letter.
     */
    public static final int __tzdata_est5edt = 2131558711;

    /**
     * The etc run holds 29 constants, 2131558712 to 2131558740. etc_gmt, with nothing after it, is
     * a prefix of every later etc_gmt name and so takes the lowest id of the run.
     */
    public static final int __tzdata_etc_gmt = 2131558712;

    public static final int __tzdata_etc_gmt_1 = 2131558713;

    /**
     * Suffixes compare as characters, not as numbers. After gmt_1 (2131558713) come gmt_10 through
     * gmt_14 (2131558714 to 2131558718), and gmt_2 only reaches 2131558719. A suffix therefore
     * cannot be turned into an id by adding it to a base; the id must be taken from the named
     * constant.
     */
    public static final int __tzdata_etc_gmt_10 = 2131558714;

    public static final int __tzdata_etc_gmt_11 = 2131558715;

    public static final int __tzdata_etc_gmt_12 = 2131558716;

    public static final int __tzdata_etc_gmt_13 = 2131558717;

    public static final int __tzdata_etc_gmt_14 = 2131558718;

    public static final int __tzdata_etc_gmt_2 = 2131558719;

    public static final int __tzdata_etc_gmt_3 = 2131558720;

    public static final int __tzdata_etc_gmt_4 = 2131558721;

    public static final int __tzdata_etc_gmt_5 = 2131558722;

    public static final int __tzdata_etc_gmt_6 = 2131558723;

    public static final int __tzdata_etc_gmt_7 = 2131558724;

    public static final int __tzdata_etc_gmt_8 = 2131558725;

    public static final int __tzdata_etc_gmt_9 = 2131558726;

    /**
     * gmtplus1 (2131558727) follows gmt_9 (2131558726) because the underscore sorts below 'p' at
     * the eighth character. The same character ordering repeats: 1, 10, 11, 12, then 2 through 9,
     * ids 727 to 738. gmt_1 and gmtplus1 are separate constants with different values, 713 and
     * 727.
     */
    public static final int __tzdata_etc_gmtplus1 = 2131558727;

    public static final int __tzdata_etc_gmtplus10 = 2131558728;

    public static final int __tzdata_etc_gmtplus11 = 2131558729;

    public static final int __tzdata_etc_gmtplus12 = 2131558730;

    public static final int __tzdata_etc_gmtplus2 = 2131558731;

    public static final int __tzdata_etc_gmtplus3 = 2131558732;

    public static final int __tzdata_etc_gmtplus4 = 2131558733;

    public static final int __tzdata_etc_gmtplus5 = 2131558734;

    public static final int __tzdata_etc_gmtplus6 = 2131558735;

    public static final int __tzdata_etc_gmtplus7 = 2131558736;

    public static final int __tzdata_etc_gmtplus8 = 2131558737;

    public static final int __tzdata_etc_gmtplus9 = 2131558738;

    /**
     * uct (2131558739) and utc (2131558740) are separate constants with adjacent ids. Their names
     * differ only in the order of c and t, and uct sorts first.
     */
    public static final int __tzdata_etc_uct = 2131558739;

    public static final int __tzdata_etc_utc = 2131558740;

    /**
     * The europe run holds 43 constants, 2131558741 to 2131558783.
     */
    public static final int __tzdata_europe_amsterdam = 2131558741;

    public static final int __tzdata_europe_andorra = 2131558742;

    public static final int __tzdata_europe_athens = 2131558743;

    public static final int __tzdata_europe_belgrade = 2131558744;

    public static final int __tzdata_europe_berlin = 2131558745;

    public static final int __tzdata_europe_brussels = 2131558746;

    public static final int __tzdata_europe_bucharest = 2131558747;

    public static final int __tzdata_europe_budapest = 2131558748;

    public static final int __tzdata_europe_chisinau = 2131558749;

    public static final int __tzdata_europe_copenhagen = 2131558750;

    public static final int __tzdata_europe_dublin = 2131558751;

    public static final int __tzdata_europe_gibraltar = 2131558752;

    public static final int __tzdata_europe_helsinki = 2131558753;

    public static final int __tzdata_europe_istanbul = 2131558754;

    public static final int __tzdata_europe_kaliningrad = 2131558755;

    public static final int __tzdata_europe_kiev = 2131558756;

    public static final int __tzdata_europe_lisbon = 2131558757;

    /**
     * london sits at offset 358, which gives 2131558758 when added to the base.
     */
    public static final int __tzdata_europe_london = 2131558758;

    public static final int __tzdata_europe_luxembourg = 2131558759;

    public static final int __tzdata_europe_madrid = 2131558760;

    public static final int __tzdata_europe_malta = 2131558761;

    public static final int __tzdata_europe_minsk = 2131558762;

    public static final int __tzdata_europe_monaco = 2131558763;

    public static final int __tzdata_europe_moscow = 2131558764;

    public static final int __tzdata_europe_oslo = 2131558765;

    public static final int __tzdata_europe_paris = 2131558766;

    public static final int __tzdata_europe_prague = 2131558767;

    public static final int __tzdata_europe_riga = 2131558768;

    public static final int __tzdata_europe_rome = 2131558769;

    public static final int __tzdata_europe_samara = 2131558770;

    public static final int __tzdata_europe_simferopol = 2131558771;

    public static final int __tzdata_europe_sofia = 2131558772;

    public static final int __tzdata_europe_stockholm = 2131558773;

    public static final int __tzdata_europe_tallinn = 2131558774;

    public static final int __tzdata_europe_tirane = 2131558775;

    public static final int __tzdata_europe_uzhgorod = 2131558776;

    public static final int __tzdata_europe_vaduz = 2131558777;

    public static final int __tzdata_europe_vienna = 2131558778;

    public static final int __tzdata_europe_vilnius = 2131558779;

    public static final int __tzdata_europe_volgograd = 2131558780;

    public static final int __tzdata_europe_warsaw = 2131558781;

    public static final int __tzdata_europe_zaporozhye = 2131558782;

    public static final int __tzdata_europe_zurich = 2131558783;

    /**
     * hst (2131558784) is a single-segment name placed between the europe and indian runs by
     * character order, since 'h' sorts between 'e' and 'i'.
     */
    public static final int __tzdata_hst = 2131558784;

    /**
     * The indian run holds eleven constants, 2131558785 to 2131558795.
     */
    public static final int __tzdata_indian_antananarivo = 2131558785;

    public static final int __tzdata_indian_chagos = 2131558786;

    public static final int __tzdata_indian_christmas = 2131558787;

    public static final int __tzdata_indian_cocos = 2131558788;

    public static final int __tzdata_indian_comoro = 2131558789;

    public static final int __tzdata_indian_kerguelen = 2131558790;

    public static final int __tzdata_indian_mahe = 2131558791;

    public static final int __tzdata_indian_maldives = 2131558792;

    public static final int __tzdata_indian_mauritius = 2131558793;

    public static final int __tzdata_indian_mayotte = 2131558794;

    public static final int __tzdata_indian_reunion = 2131558795;

    /**
     * met, mst and mst7mdt take 2131558796 to 2131558798. mst precedes mst7mdt because it is its
     * prefix.
     */
    public static final int __tzdata_met = 2131558796;

    public static final int __tzdata_mst = 2131558797;

    public static final int __tzdata_mst7mdt = 2131558798;

    /**
     * The pacific run holds 38 constants, 2131558799 to 2131558836.
     */
    public static final int __tzdata_pacific_apia = 2131558799;

    public static final int __tzdata_pacific_auckland = 2131558800;

    public static final int __tzdata_pacific_chatham = 2131558801;

    public static final int __tzdata_pacific_chuuk = 2131558802;

    public static final int __tzdata_pacific_easter = 2131558803;

    public static final int __tzdata_pacific_efate = 2131558804;

    public static final int __tzdata_pacific_enderbury = 2131558805;

    public static final int __tzdata_pacific_fakaofo = 2131558806;

    public static final int __tzdata_pacific_fiji = 2131558807;

    public static final int __tzdata_pacific_funafuti = 2131558808;

    public static final int __tzdata_pacific_galapagos = 2131558809;

    public static final int __tzdata_pacific_gambier = 2131558810;

    public static final int __tzdata_pacific_guadalcanal = 2131558811;

    public static final int __tzdata_pacific_guam = 2131558812;

    public static final int __tzdata_pacific_honolulu = 2131558813;

    public static final int __tzdata_pacific_johnston = 2131558814;

    public static final int __tzdata_pacific_kiritimati = 2131558815;

    public static final int __tzdata_pacific_kosrae = 2131558816;

    public static final int __tzdata_pacific_kwajalein = 2131558817;

    public static final int __tzdata_pacific_majuro = 2131558818;

    public static final int __tzdata_pacific_marquesas = 2131558819;

    public static final int __tzdata_pacific_midway = 2131558820;

    public static final int __tzdata_pacific_nauru = 2131558821;

    public static final int __tzdata_pacific_niue = 2131558822;

    public static final int __tzdata_pacific_norfolk = 2131558823;

    public static final int __tzdata_pacific_noumea = 2131558824;

    /**
     * pago_pago (2131558825) precedes palau (2131558826) because 'g' sorts below 'l' at the third
     * letter.
     */
    public static final int __tzdata_pacific_pago_pago = 2131558825;

    public static final int __tzdata_pacific_palau = 2131558826;

    public static final int __tzdata_pacific_pitcairn = 2131558827;

    public static final int __tzdata_pacific_pohnpei = 2131558828;

    public static final int __tzdata_pacific_port_moresby = 2131558829;

    public static final int __tzdata_pacific_rarotonga = 2131558830;

    public static final int __tzdata_pacific_saipan = 2131558831;

    public static final int __tzdata_pacific_tahiti = 2131558832;

    public static final int __tzdata_pacific_tarawa = 2131558833;

    public static final int __tzdata_pacific_tongatapu = 2131558834;

    public static final int __tzdata_pacific_wake = 2131558835;

    public static final int __tzdata_pacific_wallis = 2131558836;

    /**
     * pst8pdt (2131558837) and wet (2131558838) are single-segment names that follow the pacific
     * run in character order.
     */
    public static final int __tzdata_pst8pdt = 2131558837;

    public static final int __tzdata_wet = 2131558838;

    /**
     * Highest value, at offset 439, and the last entry, since 'z' is the highest first letter
     * among the names. Its name has no region segment.
     */
    public static final int __tzdata_zoneinfomap = 2131558839;
  }
}
