/*
 * Keeps the catalogue of sounds as two parallel arrays, display labels and raw resource ids, where
 * index i of one belongs with index i of the other. getItensList pairs them into SoundItemVO
 * objects, while getName and getSound look up a single entry by position. A position taken from
 * that list therefore maps back to the same label and sound. Both arrays hold 61 entries, and
 * changing or reordering one without the other silently pairs labels with the wrong audio.
 */
package br.com.evverel.ventura.data

import br.com.evverel.ventura.R

object SoundsItens {
    /**
     * Public and reassignable: replacing this array changes the labels returned by getName and by
     * later getItensList calls, while soundsList stays as it is. A replacement must therefore keep
     * the same length and order to stay paired, and one shorter than 61 entries makes getItensList
     * throw ArrayIndexOutOfBoundsException.
     */
    var namesList =
        arrayOf(
            "Atenção 300",
            "AUU",
            "Dali aqui, dali aqui",
            "Dois pra cada",
            "Nao sei se da pra mim",
            "Mais por curiosidade mesmo",
            "Rapaziada ta eufórica",
            "Salve",
            "Se quiser chutar",
            "Smart fit fechou",
            "Temos uma guerra pela frente",
            "Ta de brincadeira tio",
            "Vcs são mto cuzão",
            "Ora ora, temos um sherlock holmes aqui",
            "Ladies & Gentleman",
            "Nera nera nera nera",
            "O que vão dizer na igreja",
            "Eu falei Fátima",
            "Puta que pariu cara",
            "Agradece",
            "Baguiu de palhaçada",
            "Broxei memo",
            "Carai cuzao",
            "Caraio cuzao",
            "Caralho",
            "Cracolandia",
            "É nada",
            "Estoramo caraio",
            "Fiquei assustadissimo",
            "Gandalf",
            "Hadouken",
            "Harry Potter reggae",
            "Hombre que isso",
            "King of fighters",
            "King of fighters 2",
            "La vou eu",
            "Lavadona na peça",
            "Mãe fumando maconhão",
            "Mamadeira macia",
            "Mas pra essas puta",
            "Morena top",
            "Muleque de quebrada",
            "Na humildade memo",
            "Nesse momento que broxei",
            "Nutella pra dentro",
            "Oxe",
            "Passou vuado",
            "Risada",
            "Saco cheio",
            "Sai fora da minha casa",
            "Satisfaction totalis",
            "So não perde a cabeça",
            "Sou fan do baguio",
            "Suave",
            "Suave 2",
            "To la suave",
            "Thunder cats",
            "Vai caraio",
            "Vai toma no cu",
            "Vou sumir",
            "VTNC você"
        )

    /**
     * Raw audio resource ids in the same order as namesList: entry 0 pairs with the label at index
     * 0, and the last entry, index 60, pairs with the last label. The array is private, so callers
     * reach it only through getSound and getItensList.
     */
    private val soundsList:IntArray = intArrayOf(
        R.raw.atencao_300,
        R.raw.auu,
        R.raw.dali_aqui_dali_aqui,
        R.raw.dois_pra_cada,
        R.raw.nao_sei_se_da_pra_mim,
        R.raw.pergunta_por_curiosidade,
        R.raw.rapaziada_euforica,
        R.raw.salve,
        R.raw.se_quiser_chutar,
        R.raw.smart_fit_fechou,
        R.raw.temos_uma_guerra_pela_frente,
        R.raw.ta_de_brincadeira_tio,
        R.raw.cs_sao_mto_cuzao,
        R.raw.oraorasherlock,
        R.raw.ladiesandgentleman,
        R.raw.neraneranera,
        R.raw.oquevaodizerdagentenaigreja,
        R.raw.eufaleipragentenviraquifatima,
        R.raw.putaqpariucara,
        R.raw.agradece,
        R.raw.baguio_de_palhacada,
        R.raw.broxei_memo,
        R.raw.carai_cuzao,
        R.raw.caraio_cuzao,
        R.raw.caralho,
        R.raw.cracolandia,
        R.raw.e_nada,
        R.raw.estoramo_caraio,
        R.raw.fiquei_assustadissimo,
        R.raw.gandalf,
        R.raw.hadouken,
        R.raw.harry_potter_reggae,
        R.raw.hombre_que_isso,
        R.raw.king_of_fighters,
        R.raw.king_of_fighters2,
        R.raw.la_vou_eu,
        R.raw.lavadona_na_peca,
        R.raw.mae_fumando_maconhao,
        R.raw.mamadeira_macia,
        R.raw.mas_pra_essas_puta,
        R.raw.morena_top,
        R.raw.muleque_de_quebrada,
        R.raw.na_humildade_memo,
        R.raw.nesse_momento_que_broxei,
        R.raw.nutella_pra_dentro,
        R.raw.oxe,
        R.raw.passou_vuado,
        R.raw.risada,
        R.raw.saco_cheio,
        R.raw.sai_fora_da_minha_casa,
        R.raw.satisfaction_totalis,
        R.raw.so_nao_perde_a_cabeca,
        R.raw.sou_fan_do_baguio,
        R.raw.suave,
        R.raw.suave2,
        R.raw.to_la_suave,
        R.raw.thunder_cats,
        R.raw.vai_caraio,
            R.raw.vai_toma_no_cu,
            R.raw.vou_sumir,
            R.raw.vtnc_voce
        )


    /**
     * Builds a fresh ArrayList on each call, with one SoundItemVO per index from 0 to 60 in array
     * order, so a list position equals the index accepted by getName and getSound. The indices are
     * written out one by one. Adding a sound therefore needs a new entry in both arrays and a new
     * add line here, or the extra entry never appears in the list.
     */
    fun getItensList():List<SoundItemVO>{
        val list = ArrayList<SoundItemVO>()
        // Worked pairing: position 7 yields the label "Salve" with R.raw.salve, the eighth entry
        // of each array.
        list.add(SoundItemVO(namesList[0],soundsList[0]))
        list.add(SoundItemVO(namesList[1],soundsList[1]))
        list.add(SoundItemVO(namesList[2],soundsList[2]))
        list.add(SoundItemVO(namesList[3],soundsList[3]))
        list.add(SoundItemVO(namesList[4],soundsList[4]))
        list.add(SoundItemVO(namesList[5],soundsList[5]))
        list.add(SoundItemVO(namesList[6],soundsList[6]))
        list.add(SoundItemVO(namesList[7],soundsList[7]))
        list.add(SoundItemVO(namesList[8],soundsList[8]))
        list.add(SoundItemVO(namesList[9],soundsList[9]))
        list.add(SoundItemVO(namesList[10],soundsList[10]))
        list.add(SoundItemVO(namesList[11],soundsList[11]))
        list.add(SoundItemVO(namesList[12],soundsList[12]))
        list.add(SoundItemVO(namesList[13],soundsList[13]))
        list.add(SoundItemVO(namesList[14],soundsList[14]))
        list.add(SoundItemVO(namesList[15],soundsList[15]))
        list.add(SoundItemVO(namesList[16],soundsList[16]))
        list.add(SoundItemVO(namesList[17],soundsList[17]))
        list.add(SoundItemVO(namesList[18],soundsList[18]))
        list.add(SoundItemVO(namesList[19],soundsList[19]))
        list.add(SoundItemVO(namesList[20],soundsList[20]))
        list.add(SoundItemVO(namesList[21],soundsList[21]))
        list.add(SoundItemVO(namesList[22],soundsList[22]))
        list.add(SoundItemVO(namesList[23],soundsList[23]))
        list.add(SoundItemVO(namesList[24],soundsList[24]))
        list.add(SoundItemVO(namesList[25],soundsList[25]))
        list.add(SoundItemVO(namesList[26],soundsList[26]))
        list.add(SoundItemVO(namesList[27],soundsList[27]))
        list.add(SoundItemVO(namesList[28],soundsList[28]))
        list.add(SoundItemVO(namesList[29],soundsList[29]))
        list.add(SoundItemVO(namesList[30],soundsList[30]))
        list.add(SoundItemVO(namesList[31],soundsList[31]))
        list.add(SoundItemVO(namesList[32],soundsList[32]))
        list.add(SoundItemVO(namesList[33],soundsList[33]))
        list.add(SoundItemVO(namesList[34],soundsList[34]))
        list.add(SoundItemVO(namesList[35],soundsList[35]))
        list.add(SoundItemVO(namesList[36],soundsList[36]))
        list.add(SoundItemVO(namesList[37],soundsList[37]))
        list.add(SoundItemVO(namesList[38],soundsList[38]))
        list.add(SoundItemVO(namesList[39],soundsList[39]))
        list.add(SoundItemVO(namesList[40],soundsList[40]))
        list.add(SoundItemVO(namesList[41],soundsList[41]))
        list.add(SoundItemVO(namesList[42],soundsList[42]))
        list.add(SoundItemVO(namesList[43],soundsList[43]))
        list.add(SoundItemVO(namesList[44],soundsList[44]))
        list.add(SoundItemVO(namesList[45],soundsList[45]))
        list.add(SoundItemVO(namesList[46],soundsList[46]))
        list.add(SoundItemVO(namesList[47],soundsList[47]))
        list.add(SoundItemVO(namesList[48],soundsList[48]))
        list.add(SoundItemVO(namesList[49],soundsList[49]))
        list.add(SoundItemVO(namesList[50],soundsList[50]))
        list.add(SoundItemVO(namesList[51],soundsList[51]))
        list.add(SoundItemVO(namesList[52],soundsList[52]))
        list.add(SoundItemVO(namesList[53],soundsList[53]))
        list.add(SoundItemVO(namesList[54],soundsList[54]))
        list.add(SoundItemVO(namesList[55],soundsList[55]))
        list.add(SoundItemVO(namesList[56],soundsList[56]))
        list.add(SoundItemVO(namesList[57],soundsList[57]))
        list.add(SoundItemVO(namesList[58],soundsList[58]))
        list.add(SoundItemVO(namesList[59],soundsList[59]))
        // The last add uses index 60, the final slot of both 61-entry arrays, and a higher index
        // here would throw when the method runs.
        list.add(SoundItemVO(namesList[60],soundsList[60]))
        return  list
    }
    /**
     * Reads namesList directly, so it reflects any reassignment of that array. A position outside
     * its range throws ArrayIndexOutOfBoundsException rather than returning null or an empty
     * string.
     */
    fun getName(position:Int):String{
        return namesList[position]
    }
    /**
     * Returns the raw resource id at `position`. The same index range applies as in `getName`: 0 to
     * 60 with the current arrays.
     */
    fun getSound(position:Int):Int {
        // Bounds behave as in getName: an out-of-range position throws instead of returning a
        // default id.
        return soundsList[position]
    }

}
